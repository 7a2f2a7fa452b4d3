/*
 * Serializable record of one puzzle attempt: string id, correctness flag, float time.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

data class PuzzleSolvingAttempt(var puzzleId: String, var correct: Boolean, var time: Float) : Serializable
