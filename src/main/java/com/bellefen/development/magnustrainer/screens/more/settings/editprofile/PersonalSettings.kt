/*
 * Immutable profile values: email, nickname, gender, and a country and birth year that may be
 * null.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.models.Gender
import com.bellefen.development.magnustrainer.screens.signup.Country

data class PersonalSettings(
    val email: String,
    val nickname: String,
    val country: Country?,
    val gender: Gender,
    val birthYear: Int?
)
