/*
 * Shows a star image and animates it to full scale and opacity, with a delay based on its index so
 * that stars appear one after another.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import android.widget.ImageView

class StarRevealRunnable(

        private val view: ImageView,
        private val index: Int,
        private val duration: Long,
        private val animationPause: Long) : Runnable {

    override fun run() {
        view.visibility = View.VISIBLE
        // The delay is index times duration plus the pause. With duration 300 and pause 200, star
        // 2 waits 800.
        view.animate()
                .setStartDelay(((index * duration) + animationPause))
                .setDuration(duration)
                .scaleX(1f)
                .scaleY(1f)
                .alpha(1.0f)
                .start()
    }
}
