package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.services.BaseBody

/**
 * Puzzle solved informaion to be sent to the server
 */
data class PuzzleSolvingBody(var gameId: Int, var puzzleId: String, var userId: Int, var correct: Boolean, var time: Float) : BaseBody()
