/*
 * Fills in layout params for a view in a relative layout so that it sits horizontally centred
 * under the score group.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.extensions.hdip
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.below

class ScoreLayoutParamsSetup(
        private val relativeLayout: _RelativeLayout,
        private val scoreGroup: LinearLayout) : (RelativeLayout.LayoutParams) -> Unit {
    override fun invoke(params: RelativeLayout.LayoutParams) {
        // The top margin and the height are not fixed pixel counts; the layout's hdip works them
        // out from 11 and 20.
        params.topMargin = relativeLayout.hdip(11)
        params.height = relativeLayout.hdip(20)
        params.addRule(RelativeLayout.CENTER_HORIZONTAL)
        // below() anchors this view to scoreGroup through its view id.
        params.below(scoreGroup)
    }
}
