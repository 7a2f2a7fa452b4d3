/*
 * Dims a view while it is pressed. ACTION_DOWN sets the inactive alpha (0.5 by default), and
 * ACTION_UP or ACTION_CANCEL restore the active alpha (1.0). Every public variant skips disabled
 * views and null actions, then hands off to the private helper. Other actions, such as
 * ACTION_MOVE, leave alpha unchanged.
 */
package com.bellefen.development.magnustrainer.extensions

import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.ImageButton

private val _activeAlpha: Float = 1.0f
private val _inactiveAlpha: Float = 0.5f

/**
 * Calls from the extensions resolve here, not to themselves, because this helper takes the view as
 * an extra parameter.
 */
private fun setAlphaBasedOnAction(action: Int?, v: View, activeAlpha: Float, inactiveAlpha: Float) {
    when (action) {
        MotionEvent.ACTION_DOWN ->
            v.alpha = inactiveAlpha
        MotionEvent.ACTION_UP ->
            v.alpha = activeAlpha
        MotionEvent.ACTION_CANCEL ->
            v.alpha = activeAlpha
    }
}

fun View.setAlphaBasedOnAction(action: Int?, activeAlpha: Float = _activeAlpha, inactiveAlpha: Float = _inactiveAlpha) {
    // A disabled view keeps whatever alpha it already has.
    if (isEnabled && action != null) {
        setAlphaBasedOnAction(action, this, activeAlpha, inactiveAlpha)
    }
}

/**
 * For ImageButton and Button receivers the compiler picks these more specific overloads, which
 * behave the same as the View one.
 */
fun ImageButton.setAlphaBasedOnTouch(action: Int?, activeAlpha: Float = _activeAlpha, inactiveAlpha: Float = _inactiveAlpha) {
    if (isEnabled && action != null) {
        setAlphaBasedOnAction(action, this, activeAlpha, inactiveAlpha)
    }
}

fun Button.setAlphaBasedOnTouch(action: Int?, activeAlpha: Float = _activeAlpha, inactiveAlpha: Float = _inactiveAlpha) {
    if (isEnabled && action != null) {
        setAlphaBasedOnAction(action, this, activeAlpha, inactiveAlpha)
    }
}

fun View.setAlphaBasedOnTouch(action: Int?, activeAlpha: Float = _activeAlpha, inactiveAlpha: Float = _inactiveAlpha) {
    if (isEnabled && action != null) {
        setAlphaBasedOnAction(action, this, activeAlpha, inactiveAlpha)
    }
}
