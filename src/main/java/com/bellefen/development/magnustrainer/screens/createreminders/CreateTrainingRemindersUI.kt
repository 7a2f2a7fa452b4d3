package com.bellefen.development.magnustrainer.screens.createreminders

import android.view.Gravity
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textView

fun _LinearLayout.headerText(init: TextView.() -> Unit): TextView = typicalText {
    textSize = 20f
    isAllCaps = true
    tryAddLetterSpacing(1f)
    // init runs after the style, so caller settings win.
    init()
}

fun _LinearLayout.bodyText(init: TextView.() -> Unit): TextView = typicalText {
    // This adds 9 px between lines; the multiplier of 1 keeps the font's own height.
    setLineSpacing(9f, 1f)
    init()
}

fun _LinearLayout.smallText(init: TextView.() -> Unit): TextView = typicalText {
    textSize = 14f
    setLineSpacing(6f, 1f)
    init()
}

// Base text style shared by the header, body and small texts
fun _LinearLayout.typicalText(init: TextView.() -> Unit): TextView = textView {
    textSize = 15f
    textColorResource = R.color.white
    gravity = Gravity.CENTER_HORIZONTAL
    // init runs last, so the wrappers' sizes replace the 15sp base.
    init()
}
