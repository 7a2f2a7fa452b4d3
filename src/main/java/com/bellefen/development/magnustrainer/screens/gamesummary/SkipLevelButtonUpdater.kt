/*
 * Updates the skip-level button from a state, a remaining time and an initial duration. It picks
 * either the state's text or a countdown, then applies the state's text and fill colours and
 * redraws the button.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.screens.shared.NewRoundedButton
import org.jetbrains.anko.textColor
import org.joda.time.Duration
import org.joda.time.Period

class SkipLevelButtonUpdater(
        private val button: NewRoundedButton,
        private val ui: GameSummaryUI
) : (Triple<SkipLevelButtonState, Period, Duration>) -> Unit {
    override fun invoke(pair: Triple<SkipLevelButtonState, Period, Duration>) {

        // When the state has a text resource, the string is formatted with the model's
        // attemptsLeft in place of the countdown.
        val text = pair.first.textResource?.let {
            button.resources.getString(it).format(ui.reactiveModel.attemptsLeft)
        } ?: run {
            val (_, time, initial) = pair
            (if (initial >= Duration.standardHours(1)) {
                listOf(time.hours, time.minutes)
            } else {
                // Below one hour it shows minutes and seconds, each formatted by
                // ButtonTextFormatter and joined with a colon.
                listOf(time.minutes, time.seconds)
            }).joinToString(separator = ":", transform = ButtonTextFormatter)
        }

        button.apply {
            setText(text)
            textColor = ContextCompat.getColor(context, pair.first.textColor)
            fillColor = ContextCompat.getColor(context, pair.first.backgroundColor)
            invalidate()
        }
    }
}
