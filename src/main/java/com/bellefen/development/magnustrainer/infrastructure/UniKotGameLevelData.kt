/*
 * Groups a gameId and level with their spec, scoring, isProd and lang values.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class UniKotGameLevelData(
    val gameId: Int,
    val level: Int,
    val spec: String,
    val scoring: String,
    val isProd: Boolean,
    val lang: String)
