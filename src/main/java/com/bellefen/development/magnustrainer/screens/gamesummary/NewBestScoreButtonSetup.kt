/*
 * Sets up a rounded button as a small button that starts invisible, and shows a short toast with a
 * fixed string resource when clicked.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import org.jetbrains.anko.sdk27.coroutines.onClick

class NewBestScoreButtonSetup(
        private val ui: GameSummaryUI) : (RoundedButton) -> Unit {

    override fun invoke(button: RoundedButton) {
        // The toast uses the screen's Anko context, so the ui passed in must already have its
        // ankoContext set up.
        button.apply {
            textSize = 10f
            visibility = View.INVISIBLE
            // This onClick comes from Anko's coroutines package, so each click runs the block in
            // its own coroutine.
            onClick {
                Toast.makeText(
                        ui.ankoContext.ctx,
                        R.string.GameOverSummaryFeedbackSubtitleStar2_1,
                        Toast.LENGTH_SHORT)
                        .show()
            }
        }
    }
}
