/*
 * Holds whether this level was won before and attempts left.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

data class GameSummaryReactiveModel(
        val hasWonThisGameLevelBefore:Boolean,
        val attemptsLeft:Int){}
