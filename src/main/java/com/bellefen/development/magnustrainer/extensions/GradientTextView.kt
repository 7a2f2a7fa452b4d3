/*
 * TextView whose text is painted with a diagonal gradient from the top-left to the bottom-right
 * corner. The init block turns the three gold colour resources into colour ints. onLayout rebuilds
 * the shader whenever the layout has changed, so the gradient spans the current bounds.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R

class GradientTextView : TextView {
    /**
     * Holds resolved colour ints, not resource ids. A new value takes effect only at the next
     * changed layout.
     */
    var colors: IntArray

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    init {
        colors = goldGradient.map { ContextCompat.getColor(context, it) }.toIntArray()
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (changed) {
            // Null positions spread the colours evenly: start at 0, middle at 0.5, end at 1. CLAMP
            // repeats the end colours past the gradient line.
            paint.shader = LinearGradient(0f, 0f, width.toFloat(), height.toFloat(), colors, null, Shader.TileMode.CLAMP)
        }
    }

    companion object {
        val goldGradient = intArrayOf(
                R.color.gold_gradient_start,
                R.color.gold_gradient_middle,
                R.color.gold_gradient_end
        )
    }
}
