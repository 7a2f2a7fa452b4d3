/*
 * Holds a user's account fields, each defaulting to an empty string; userId carries PrimaryKey,
 * while email and nickname carry UniqueKey.
 */
package com.bellefen.development.magnustrainer.infrastructure

class Profile(
    @PrimaryKey
    var userId: String = "",
    @UniqueKey
    var email: String = "",
    @UniqueKey
    var nickname: String = "",
    var countryCode: String = "",
    var gender: String = "",
    var authId: String = "",
    var imageUrl: String = "",
    var facebookId: String = ""
)
