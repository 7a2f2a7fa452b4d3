/*
 * A RelativeLayout that changes its look on touch through setAlphaBasedOnAction and drops clicks
 * arriving within clickOnceEveryInterval milliseconds of the last accepted one.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewManager
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnAction

import org.jetbrains.anko.custom.ankoView

class ClickableView(ctx: Context): RelativeLayout(ctx) {
    private var lastPerformedClick = 0L
    var clickOnce = false
    var clickOnceEveryInterval = 1000L

    init {
        id = View.generateViewId()
        if (Build.VERSION.SDK_INT >= 21) {
            stateListAnimator = null
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        setAlphaBasedOnAction(event?.action)
        return super.onTouchEvent(event)
    }

    fun resetClickInterval() {
        lastPerformedClick = 0
    }

    override fun performClick(): Boolean {
        // With clickOnce set, the first click attempt disables the view, even one that the
        // interval check then rejects.
        isEnabled = !clickOnce
        // An accepted click at 5000 ms and another at 5600 ms give 600 < 1000, so the second
        // returns false; resetClickInterval zeroes the stamp so the next click is measured from
        // zero.
        if (SystemClock.elapsedRealtime() - lastPerformedClick < clickOnceEveryInterval) {
            return false
        }
        lastPerformedClick = SystemClock.elapsedRealtime()
        return super.performClick()
    }
}

inline fun ViewManager.clickableView(init: ClickableView.() -> Unit) = ankoView(::ClickableView, theme = 0, init = init)
