/*
 * Mutable record of four integer batch-progress values, made Serializable for Java serialization.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

data class NextBatchSaves(var offset: Int, var nextOffset: Int, var puzzlesSolvingAttempts: Int, var lastPuzzleIndex: Int) : Serializable
