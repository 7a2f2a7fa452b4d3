package com.bellefen.development.magnustrainer.screens.marketing.fiftypercent

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.BackgroundGradient

/**
 * Layer order is draw order: the gradient sits at the bottom and the elk image is drawn over it.
 */
fun Context.getBackground(): LayerDrawable {

    val layers = arrayOf(
        getGradient(BackgroundGradient.UniversalGradient.triple),
        ContextCompat.getDrawable(this, R.drawable.elk_background)
    )

    return LayerDrawable(layers)
}

private fun Context.getGradient(colors: Triple<Int, Int, Int>): GradientDrawable {
    return getGradient(intArrayOf(colors.first, colors.second, colors.third))
}

private fun Context.getGradient(colors: IntArray): GradientDrawable {
    val gradient = GradientDrawable()

    gradient.orientation = GradientDrawable.Orientation.TL_BR

    // The colors are resource ids, resolved to actual color values through this context.
    gradient.colors = colors.map {
        ContextCompat.getColor(this, it)
    }.toIntArray()

    return gradient
}
