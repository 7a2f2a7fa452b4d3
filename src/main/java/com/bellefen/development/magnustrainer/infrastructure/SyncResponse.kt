/*
 * Pairs a token string with a success flag as a data class.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class SyncResponse(
    val token: String,
    val success: Boolean) {
}
