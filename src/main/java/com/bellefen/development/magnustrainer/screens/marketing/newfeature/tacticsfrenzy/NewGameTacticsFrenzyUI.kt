package com.bellefen.development.magnustrainer.screens.marketing.newfeature.tacticsfrenzy

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.getTacticsFrenzyGradientColors

fun Context.getBackground(): LayerDrawable {

    val colors = getTacticsFrenzyGradientColors()
    val gradient = GradientDrawable()

    gradient.orientation = GradientDrawable.Orientation.TL_BR

    // The three values are color resource ids, resolved here; the gradient is added first, so the
    // image covers it.
    gradient.colors = arrayOf(colors.first, colors.second, colors.third).map {
        ContextCompat.getColor(this, it)
    }.toIntArray()

    val layers = arrayOf(
        gradient,
        ContextCompat.getDrawable(this, R.drawable.elk_background)
    )

    return LayerDrawable(layers)
}
