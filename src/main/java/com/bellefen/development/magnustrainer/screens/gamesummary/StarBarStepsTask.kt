/*
 * Runnable that passes the model's goalsAchieved to the star bar's iterateThroughSteps.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import org.jetbrains.anko.AnkoContext

class StarBarStepsTask(
        private val withAnko: AnkoContext<*>,
        private val alphaWhite: Int,
        private val ui: GameSummaryUI,
        private val uiAnko: AnkoContext<*>) : Runnable {

    override fun run() {
        ui.starBar.iterateThroughSteps(ui.model.goalsAchieved)
    }
}
