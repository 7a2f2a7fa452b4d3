/*
 * Pairs a string id with a boolean result, compared by value.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UnityBeaconResult(
        val id: String,
        val res: Boolean
)
