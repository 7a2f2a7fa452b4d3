/*
 * Click handler that calls skipLevel on the UI's owner.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import kotlinx.coroutines.CoroutineScope

class SkipLevelClickHandler(private val ui: GameSummaryUI) {
    /**
     * Neither the scope nor the clicked view is used.
     */
    suspend operator fun invoke(scope: CoroutineScope, btn: View) {
        ui.ankoContext.owner.skipLevel()
    }
}
