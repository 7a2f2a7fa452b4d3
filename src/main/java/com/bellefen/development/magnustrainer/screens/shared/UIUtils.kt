/*
 * Extension helpers that turn a color resource id into a color int through ContextCompat, for a
 * Context or a TextView's text.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import org.jetbrains.anko.textColor

fun Context.getColor(colorResource: Int): Int {
    return ContextCompat.getColor(this, colorResource)
}

fun TextView.setTextColorResource(colorResource: Int) {
    textColor = ContextCompat.getColor(context, colorResource)
}
