package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button

import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnTouch

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip

class NewRoundedButton(context: Context) : Button(context) {

    var clickOnce: Boolean = false
    private var lastPerformedClick: Long = 0
    var theme: Int = 0
    var color = Color.WHITE
    var clickOnceEveryInterval: Long = 1000
    var borderStrokeColor: Int = 0
    var fillColor = Color.WHITE
        set(value) {
            // Only fillColor rebuilds the background; a borderStrokeColor change shows at the next
            // rebuild.
            field = value
            updateBackgroundDrawable()
            invalidate()
        }

    init {
        id = View.generateViewId()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes the default press elevation animation, which only exists from Lollipop on.
            stateListAnimator = null
        }
        setAllCaps(true)
        updateBackgroundDrawable()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Half the height as the corner radius gives fully round ends. It is redone here because
        // the drawable was built while height was still 0.
        if (changed) {
            val background = background as? GradientDrawable
            background?.cornerRadius = (bottom - top) / 2f
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        setAlphaBasedOnTouch(event?.action)
        return super.onTouchEvent(event)
    }

    /**
     * Zeroing the timestamp lets the very next click through without waiting out the interval.
     */
    fun resetClickInterval() {
        lastPerformedClick = 0
    }

    // Ignores clicks that arrive within clickOnceEveryInterval of the previous one
    override fun performClick(): Boolean {
        // This runs before the interval check, so with clickOnce the button is disabled even by a
        // click that is then ignored.
        isEnabled = !clickOnce
        // With the default 1000 ms, a click 400 ms after the last accepted one returns false and
        // does not update the timestamp.
        if (SystemClock.elapsedRealtime() - lastPerformedClick < clickOnceEveryInterval) {
            return false
        }
        lastPerformedClick = SystemClock.elapsedRealtime()
        return super.performClick()
    }

    private fun updateBackgroundDrawable() {
        backgroundDrawable = GradientDrawable().apply {
            this.setStroke(context.dip(1), borderStrokeColor)
            this.colors = intArrayOf(fillColor, fillColor)
            this.cornerRadius = height / 2f
        }
    }
}
