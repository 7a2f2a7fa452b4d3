/*
 * Click handler that ignores its scope and view arguments and tells the screen's owner to play
 * again.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import kotlinx.coroutines.CoroutineScope

class PlayAgainAfterLossClickHandler(private val ui: GameSummaryUI) {
    suspend operator fun invoke(crScope: CoroutineScope, it: View) {
        ui.ankoContext.owner.playAgain()
    }
}
