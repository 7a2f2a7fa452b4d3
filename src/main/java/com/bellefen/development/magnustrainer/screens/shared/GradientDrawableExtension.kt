/*
 * A GradientDrawable with a solid fill that switches between a normal color and an invalid color,
 * plus an optional stroke.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.graphics.drawable.GradientDrawable

class GradientDrawableExtension(val fillColor: Int,
                                invalidColor: Int,
                                strokeWidth:Int = 0,
                                borderStrokeColor: Int = 0,
                                initFunction: GradientDrawableExtension.()->Unit = {}): GradientDrawable(){
    // A gradient made of two identical colors draws as a single solid color.
    private val fillColors = intArrayOf(fillColor, fillColor)
    private val invalidColors = intArrayOf(invalidColor, invalidColor)

    init{
        this.colors = fillColors
        this.setStroke(strokeWidth, borderStrokeColor)
        // Runs last, so the caller's block can override the colors and stroke set above.
        this.initFunction()
    }

    fun setIsValid(isValid: Boolean){
        this.colors = if (isValid) fillColors else invalidColors
    }
}
