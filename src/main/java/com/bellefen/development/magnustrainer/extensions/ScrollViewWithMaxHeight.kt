/*
 * Caps a ScrollView's measured height at maxHeight by rewriting the height spec before the normal
 * measure.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.view.View.MeasureSpec
import android.widget.ScrollView

/**
 * A ScrollView that grows with its content up to maxHeight pixels and scrolls beyond it.
 */
class ScrollViewWithMaxHeight(ctx: Context) : ScrollView(ctx) {
    var maxHeight: Int = Int.MAX_VALUE

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val parentHeight = MeasureSpec.getSize(heightMeasureSpec)
        // Unlimited parents leave only the cap, otherwise the smaller wins: maxHeight 400 in a
        // 300-pixel parent measures at most 300.
        val limit = if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxHeight else minOf(maxHeight, parentHeight)
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST))
    }
}
