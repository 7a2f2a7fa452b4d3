/*
 * Holds one game's scoring outcome, and java.io Serializable lets it be stored or passed as one
 * object.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import java.io.Serializable

/**
 * Every field is a var, so a holder can change a report after it is built.
 */
data class GameScoreReport (
        var bonusScores: List<BonusScore>,
        var baseScore: Int,
        var result: GameResult,
        var completedTasks: Int, // rounds completed in round-based games
        var puzzleSolvingAttempts: List<PuzzleSolvingAttempt>,
        var metadata: String
        ):Serializable{

}
