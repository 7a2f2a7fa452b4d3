/*
 * Bundles the text, colours, sizes, margins, sound and widget visibility of the game summary
 * screen for a win or a loss. The screen can then read one constant instead of branching on each
 * field. Each constant pairs R resource IDs with plain numbers and flags.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.R

enum class GameSummaryResources(
        val titleStringResource:Int,
        val titleColor:Int,
        val titleTextSize:Float,
        val subtitleStringResource:Int?,
        val topMargin1:Int,
        val topMargin2:Int,
        val mainButtonTextResource:Int,
        val secondaryButtonTextResource:Int,
        val showLivesBar:Boolean,
        val showSkipLevel:Boolean,
        val showBigStars:Boolean,
        val showStarBar:Boolean,
        val sound:Int) {

    /**
     * Win layout: a smaller, dimmed title and no subtitle. Big stars show, while the lives bar,
     * skip-level option and star bar stay hidden, and the main button continues.
     */
    WIN(R.string.GameOverSummaryNiceAt,
        R.color.white_60_percent,
        15f,
        null,
        118, 400,
        R.string.GameOverSummaryContinueButton,
        R.string.GameOverSummaryPlayAgain,
        false,
        false,
        true,
        false,
        R.raw.game_score),

    /**
     * Loss layout: a larger white title with a subtitle. The lives bar, skip-level option and star
     * bar show instead of big stars, and the main button replays.
     */
    LOSE(R.string.GameOverSummaryLevelFailedAt,
            R.color.white,
            21f,
            R.string.GameOverSummaryLevelFailedSubtitle,
            159, 341,
            R.string.GameOverSummaryPlayAgain,
            R.string.GameOverSummaryExitGame,
            true,
            true,
            false,
            true,
            R.raw.game_lose);

}
