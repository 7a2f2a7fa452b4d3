/*
 * Runnable that calls the screen's runWinAnimations with 400 and with the layout's hdip of 40f
 * against zeplinHeight, as a Float.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import com.bellefen.development.magnustrainer.extensions.hdip
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RelativeLayout

class RunWinAnimationsTask(
        private val relativeLayout: _RelativeLayout,
        private val withAnko: AnkoContext<*>,
        private val alphaWhite: Int,
        private val ui: GameSummaryUI,
        private val uiAnko: AnkoContext<*>) : Runnable {

    /**
     * The hdip value is worked out when run is called, not when the task is built.
     */
    override fun run() {
        ui.runWinAnimations(400L, relativeLayout.hdip(40f, ui.zeplinHeight).toFloat())
    }
}
