/*
 * Request body pairing a user id with BaseConfig.platformId.
 */
package com.bellefen.development.magnustrainer.services

data class GameProgression(val userId: String) : BaseBody() {
    @Suppress("MemberVisibilityCanPrivate")
    val platformId = BaseConfig.platformId
}
