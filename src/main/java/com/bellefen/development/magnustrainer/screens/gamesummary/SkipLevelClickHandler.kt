package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import kotlinx.coroutines.CoroutineScope

class SkipLevelClickHandler(private val ui: GameSummaryUI) {
    /**
     * The cast throws unless the UI owner is a GameSummaryFragment.
     */
    suspend operator fun invoke(scope: CoroutineScope, btn: View) {
        (ui.ankoContext.owner as GameSummaryFragment).skipLevel()
    }
}
