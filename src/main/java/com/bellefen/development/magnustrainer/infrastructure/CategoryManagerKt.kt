/*
 * Turns a triple of color resource ids into a three-stop GradientDrawable with the given corner
 * radius, shape and orientation.
 */
@file:JvmName("CategoryManagerKt")

package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.graphics.drawable.GradientDrawable

import androidx.core.content.ContextCompat

/**
 * Colors run from first to third along the orientation, so with the default TL_BR the first color
 * sits at the top-left corner and the third at the bottom-right.
 */
fun getGradientDrawable(context: Context, colors: Triple<Int, Int, Int>, cornerRadius: Float = 0f, shape: Int = GradientDrawable.RECTANGLE, orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TL_BR): GradientDrawable {
    return GradientDrawable().apply {
        this.orientation = orientation
        this.setColors(intArrayOf(
                ContextCompat.getColor(context, colors.first),
                ContextCompat.getColor(context, colors.second),
                ContextCompat.getColor(context, colors.third)))

        this.cornerRadius = cornerRadius
        this.shape = shape
    }
}
