/*
 * Animates a straight stroke that grows from a start point to an end point. startAnimating builds
 * a ValueAnimator that moves x and y together over the duration. On each frame onAnimationUpdate
 * rebuilds the path from the fixed start to the current point and invalidates, and draw strokes
 * that path. Before startAnimating the path is empty, so nothing appears.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

class PathDrawable(
    private val startX: Float,
    private val startY: Float,
    private val endX: Float,
    private val endY: Float,
    strokeWidth: Float,
    color: Int,
    private val duration: Long = 2000L
) : Drawable(),
    ValueAnimator.AnimatorUpdateListener {
    private val mPath = Path()
    private val mPaint = Paint()
    private var mAnimator: ValueAnimator? = null

    init {
        mPaint.color = color
        mPaint.strokeWidth = strokeWidth
        mPaint.style = Paint.Style.STROKE
    }

    fun startAnimating() {
        mAnimator = ValueAnimator.ofPropertyValuesHolder(
            PropertyValuesHolder.ofFloat("x", startX, endX),
            PropertyValuesHolder.ofFloat("y", startY, endY)
        )
        mAnimator?.duration = duration
        mAnimator?.addUpdateListener(this)
        mAnimator?.start()
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(mPath, mPaint)
    }

    override fun setAlpha(alpha: Int) {}
    override fun setColorFilter(colorFilter: ColorFilter?) {}
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // The reset makes each frame hold one segment instead of adding to the segments of earlier
        // frames.
        mPath.reset()

        // These keys must match the holder names "x" and "y" given in startAnimating.
        val x = animation.getAnimatedValue("x") as Float
        val y = animation.getAnimatedValue("y") as Float
        mPath.moveTo(startX, startY)
        mPath.lineTo(x, y)
        invalidateSelf()
    }
}
