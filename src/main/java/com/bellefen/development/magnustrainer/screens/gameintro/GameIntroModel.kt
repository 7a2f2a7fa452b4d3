/*
 * Holds the game intro screen's state: best score and streak, a challenge flag, and counters for
 * puzzles solved and tickets this week.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import com.bellefen.development.magnustrainer.infrastructure.Binder

data class GameIntroModel(
        val hasClickedInfoButton: Binder<Boolean> = Binder(false),
        var bestScore: Int = 0,
        var bestStreak: Int = 0,
        var isChallenge: Boolean = false,
        var totalPuzzlesSolved: Binder<Int> = Binder(0),
        var ticketsThisWeek: Binder<Int> = Binder(0)
)
