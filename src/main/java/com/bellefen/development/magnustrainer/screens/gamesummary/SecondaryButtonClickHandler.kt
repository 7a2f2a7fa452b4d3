/*
 * Click handler that ignores its scope and view and calls the screen's buttonClick with false.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import kotlinx.coroutines.CoroutineScope

class SecondaryButtonClickHandler(private val ui: GameSummaryUI) {
    suspend operator fun invoke(crScope: CoroutineScope, it: View) {
        ui.buttonClick(false)
    }
}
