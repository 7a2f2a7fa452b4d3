/*
 * Makes a win-screen button visible and runs the screen's standardAnimation on it, with
 * newBestScoreDelay as the delay and three values of 1.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

class WinButtonRevealAction(
        private val button: RoundedButton,
        private val ui: GameSummaryUI,
        private val duration: Long,
        private val newBestScoreDelay: Long) : () -> Unit {
    override fun invoke() {
        button.visibility = View.VISIBLE
        // The duration is halved by integer division, so a duration of 401 becomes 200.
        with(ui) { button.standardAnimation(
                newBestScoreDelay,
                duration / 2,
                1f, 1f, 1f) }
    }
}
