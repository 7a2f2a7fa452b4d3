/*
 * Data class pairing a game id with a puzzle index, extending BaseBody.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.services.BaseBody

data class NextBatchBody(
        var gameId: Int,
        var puzzleIndex: Int
) : BaseBody()
