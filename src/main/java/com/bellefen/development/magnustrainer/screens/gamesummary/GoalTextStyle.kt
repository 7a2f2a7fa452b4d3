/*
 * Styles a view as centred white 14sp goal text and hides it while keeping its layout space; a
 * view that is not a TextView is left unchanged.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.graphics.Color
import android.view.View
import android.widget.TextView
import org.jetbrains.anko.textColor

object GoalTextStyle : (View) -> Unit {

    override fun invoke(v: View) {
        (v as? TextView)?.apply {
            setLineSpacing(6f, 1f)
            textSize = 14f
            textColor = Color.WHITE
            setTextAlignment(View.TEXT_ALIGNMENT_CENTER)
            visibility = View.INVISIBLE
        }
    }
}
