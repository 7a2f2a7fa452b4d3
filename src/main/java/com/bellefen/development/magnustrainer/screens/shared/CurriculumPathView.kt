/*
 * Draws a connecting path between two circle positions, recomputing the endpoints each time the
 * view is resized, each inset by sc_half_diameter from the view's edges.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Point

import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CirclePosition
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CirclePosition.Center
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CirclePosition.Left
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.CirclePosition.Right

class CurriculumPathView(ctx: Context, val fromCirclePosition: CirclePosition, val toCirclePosition: CirclePosition): PathView(ctx) {
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Left, and Center reached from a side, run diagonally from bottom-right to top-left;
        // Center to Center is a vertical line along the left inset; Right runs from top-left to
        // bottom-right. With w = 200, h = 300 and sc_half_diameter 20, Left gives (180, 280) to
        // (20, 20).
        val (from, to) = when (toCirclePosition) {
            Left -> Pair(
                Point(w - sc_half_diameter, h - sc_half_diameter),
                Point(sc_half_diameter, sc_half_diameter)
            )
            Center ->
                if (fromCirclePosition != Center)
                    Pair(
                        Point(w - sc_half_diameter, h - sc_half_diameter),
                        Point(sc_half_diameter, sc_half_diameter)
                    )
                else
                    Pair(
                        Point(sc_half_diameter, h - sc_half_diameter),
                        Point(sc_half_diameter, sc_half_diameter)
                    )
            Right -> Pair(
                Point(sc_half_diameter, sc_half_diameter),
                Point(w - sc_half_diameter, h - sc_half_diameter)
            )
        }
        drawPath(from, to)
    }
}
