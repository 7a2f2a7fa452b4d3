package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import kotlinx.coroutines.CoroutineScope

class PlayAgainAfterLossClickHandler(private val ui: GameSummaryUI) {
    suspend operator fun invoke(crScope: CoroutineScope, it: View) {
        // The cast throws ClassCastException unless ui's owner is a GameSummaryFragment.
        val ownerFragment = ui.ankoContext.owner as GameSummaryFragment
        ownerFragment.playAgain()
    }
}
