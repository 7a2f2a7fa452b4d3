/*
 * Anko helper views shared by the GDPR screens: a green/grey switch tint, a styled grey label and
 * a dark grey divider line.
 */
package com.bellefen.development.magnustrainer.screens.gdpr

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.view

fun setSwitchColor(v: SwitchCompat, context: Context) {
    val green = ContextCompat.getColor(context, R.color.green)
    val grey = ContextCompat.getColor(context, R.color.medium_grey)

    // States are matched in order, so the checked entry must come first; the empty state set
    // matches every other case and gives grey.
    val thumbStates = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        ),
        intArrayOf(
            green,
            grey
        )
    )
    DrawableCompat.setTintList(v.trackDrawable, thumbStates)
}

fun ViewManager.boldGreyText(textResource: Int, allCaps: Boolean = false, init: TextView.() -> Unit) = textView {
    textSize = 15f
    setLineSpacing(9f, 1f)
    textColor = ContextCompat.getColor(context, R.color.medium_grey)
    isAllCaps = allCaps
    gravity = Gravity.START
    // init runs before setText, so a caller cannot replace the text resource, but it can change
    // any style set above.
    init()
    setText(textResource)
}

fun ViewManager.greyLine() = view { backgroundResource = R.color.dark_grey }
