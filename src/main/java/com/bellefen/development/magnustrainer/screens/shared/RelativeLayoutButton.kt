/*
 * Makes a whole RelativeLayout act as one pressable control, dimming on touch through
 * setAlphaBasedOnTouch and sizing a GradientDrawable background's corners to the view's height.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnTouch

/**
 * A RelativeLayout that acts as one button: it dims while pressed, like NewRoundedButton. While
 * isRounded is true, a GradientDrawable background gets fully round ends; set it to false to keep
 * the background's own corners.
 */
open class RelativeLayoutButton(ctx: Context) : RelativeLayout(ctx) {
    var isRounded: Boolean = true

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The radius is recomputed only when the bounds change: a 48 px tall view gets 24 px.
        // Setting isRounded later takes effect only at the next layout that changes the bounds.
        if (changed && isRounded) {
            (background as? GradientDrawable)?.cornerRadius = (b - t) / 2f
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The alpha is set before the normal handling, so clicks and listeners still work; a null
        // event passes a null action.
        setAlphaBasedOnTouch(event?.action)
        return super.onTouchEvent(event)
    }
}
