/*
 * Pairs a view group with the AnimatorSet that animates it. start, resume and pause each check the
 * set's state first, so a call in the wrong state does nothing. remove hands the set to the remove
 * extension and then detaches the view group.
 */
package com.bellefen.development.magnustrainer.models

import android.animation.AnimatorSet
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.extensions.remove
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview

data class PulsatingView(val viewGroup: ViewGroup, private val animatorSet: AnimatorSet)
{
    companion object {
        val totalDuration: Long = 2000
    }

    fun start()
    {
        if (!animatorSet.isStarted)
            animatorSet.start()
    }

    fun resume()
    {
        // Resumes only when the set is paused.
        if (animatorSet.isPaused)
            animatorSet.resume()
    }

    fun pause()
    {
        if (animatorSet.isRunning)
            animatorSet.pause()
    }

    fun remove() {
        animatorSet.remove()
        viewGroup.removeFromSuperview()
    }
}
