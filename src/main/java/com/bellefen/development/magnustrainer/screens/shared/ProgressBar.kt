/*
 * A drawn progress bar whose fill fraction, kept between 0 and 1, is either set directly or
 * animated by a ValueAnimator, and is painted in onDraw. Every change cancels any animation still
 * running, so two animations never both write fraction. ProgressType only chooses the corner
 * radius.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R

enum class ProgressType {
    Rounded
}

/**
 * A horizontal bar filled from the left: a dark track with a gold fill.
 */
class ProgressBar(context: Context, private val type: ProgressType) : View(context) {
    /**
     * Starts empty; progress only ever assigns clamped targets or values the animator moves
     * between the old value and a clamped target.
     */
    private var fraction = 0f
    private var animator: ValueAnimator? = null
    private val rect = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.dark_grey) }
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, R.color.gold) }

    /**
     * percent runs from 0 to 100 and is shown at once.
     */
    fun setProgressPercent(percent: Float) = progress(percent / 100f, false)

    /**
     * value runs from 0 (empty) to 1 (full). An animated change takes duration ms, or 300 ms when
     * duration is 0, and starts from wherever the bar is now.
     */
    fun progress(value: Float, animated: Boolean, duration: Long = 0) {
        animator?.cancel()
        // Clamping turns 1.5 into 1 and -0.2 into 0, so setProgressPercent(150) shows a full bar
        // and never draws past the track.
        val target = value.coerceIn(0f, 1f)
        if (!animated) {
            fraction = target
            invalidate()
            return
        }
        // The animation starts from the current fraction, so cancelling one half way and starting
        // another continues smoothly from where the bar stopped.
        animator = ValueAnimator.ofFloat(fraction, target).apply {
            this.duration = if (duration > 0) duration else 300
            addUpdateListener {
                fraction = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A radius of half the height makes both ends of the bar semicircles.
        val radius = when (type) {
            ProgressType.Rounded -> height / 2f
        }
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Only the right edge moves. At fraction 0.25 on a 400 px bar the fill ends at 100 px and
        // keeps the track's rounded left end.
        rect.right = width * fraction
        canvas.drawRoundRect(rect, radius, radius, fillPaint)
    }
}
