/*
 * Keeps an AnimatorSet looping while its target view is shown. repeat adds an end listener that
 * restarts the set after repeatDelay, or calls remove once the view is hidden, unless
 * doNotRemoveOnHidden is set. remove cancels each child, drops its listeners and clears its view's
 * animation.
 */
package com.bellefen.development.magnustrainer.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View

fun AnimatorSet.repeat(target: View, repeatDelay: Long = 0, doNotRemoveOnHidden: Boolean = false) {
    addListener(object : AnimatorListenerAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)

            if (target.isShown || doNotRemoveOnHidden) {
                // This overwrites the caller's startDelay, so only the restarts wait repeatDelay.
                this@repeat.startDelay = repeatDelay
                this@repeat.start()
            } else {
                this@repeat.remove()
            }
        }
    })
}

fun AnimatorSet.remove() {
    for (animation in this.childAnimations) {
        animation.removeAllListeners()
        animation.cancel()

        if (animation is ObjectAnimator) {
            val target = animation.target
            if (target is View) {
                target.animation = null
            }
        }
    }
    // This also drops the repeat listener, which ends the loop.
    this.removeAllListeners()
}
