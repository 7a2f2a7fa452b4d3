/*
 * A base view for course paths that shows an animated line as its own background. drawPath
 * replaces the background with a new dark grey PathDrawable at the course path width and starts
 * it, so the line grows from one point to the other in view coordinates.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Point
import android.view.View

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dimen

abstract class PathView(ctx: Context) : View(ctx) {
    private val pathColor: Int = ContextCompat.getColor(ctx, R.color.dark_grey)
    private val pathWidth: Float = context.dimen(R.dimen.course_path_width).toFloat()
    /**
     * Half the wdip-scaled sc_diameter resource, truncated to an Int; a scaled value of 45 gives
     * 22.
     */
    val sc_half_diameter = (wdip(resources.getInteger(R.integer.sc_diameter)) / 2f).toInt()
    fun drawPath(from: Point, to: Point) {
        val d = PathDrawable(
            from.x.toFloat(),
            from.y.toFloat(),
            to.x.toFloat(),
            to.y.toFloat(),
            pathWidth,
            pathColor
        )
        backgroundDrawable = d
        d.startAnimating()
    }
}
