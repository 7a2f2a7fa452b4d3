/*
 * Makes the bonus text view visible and animates it back to zero vertical offset and full opacity
 * over appearDuration.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.view.View
import android.widget.TextView

class BonusRevealAction(
        private val bonus: TextView,
        private val appearDuration: Long) : () -> Unit {
    override fun invoke() {
        bonus.visibility = View.VISIBLE
        // A start delay of 0 is set so the bonus starts moving at once.
        bonus.animate()
                .setStartDelay(0)
                .setDuration(appearDuration)
                .translationY(0f)
                .alpha(1f)
                .start()
    }
}
