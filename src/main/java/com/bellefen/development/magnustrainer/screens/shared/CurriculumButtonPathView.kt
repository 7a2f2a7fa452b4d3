/*
 * Draws a connecting line whose geometry depends only on the view's own size, and redraws it
 * whenever that size changes.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Point

/**
 * The path from the next-difficulty button down to the first circle. The view starts at the
 * middle of the screen under the button and ends at the circle's lower right edge, so the path
 * runs from the top left corner to the circle's centre.
 */
class CurriculumButtonPathView(ctx: Context) : PathView(ctx) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Example: a 200 by 300 view with sc_half_diameter of 20 draws from (0, 0) to (180, 280).
        drawPath(Point(0, 0), Point(w - sc_half_diameter, h - sc_half_diameter))
    }
}
