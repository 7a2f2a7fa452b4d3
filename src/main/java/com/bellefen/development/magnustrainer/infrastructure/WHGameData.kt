/*
 * Four integers for one play: game id, level, result and seconds played.
 */
package com.bellefen.development.magnustrainer.infrastructure

data class WHGameData(val gameId: Int, val level: Int, val result: Int, val playTimeInS: Int)
