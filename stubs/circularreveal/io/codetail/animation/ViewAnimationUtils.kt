// Stands in for io.codetail.animation.ViewAnimationUtils (CircularReveal, on no registry here): hands
// on to the framework's android.view.ViewAnimationUtils.
package io.codetail.animation

import android.animation.Animator
import android.view.View

object ViewAnimationUtils {
    @JvmStatic
    fun createCircularReveal(view: View, centerX: Int, centerY: Int, startRadius: Float, endRadius: Float): Animator =
        android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius)
}
