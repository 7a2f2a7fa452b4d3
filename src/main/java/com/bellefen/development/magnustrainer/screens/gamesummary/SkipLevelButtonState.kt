/*
 * Four fixed looks for the skip-level button, each bundling a text, text colour, background and
 * image resource. NotMember and SkipLevelPossible use black text on white or gold. CountingDown
 * and NotEnoughAttempts share white on dark grey and differ only in whether a text is set.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bellefen.development.magnustrainer.R

/**
 * The look of the skip level button. A null textResource makes the button show the countdown;
 * only a possible skip shows the unlock image.
 */
enum class SkipLevelButtonState(
    @StringRes val textResource: Int?,
    @ColorRes val textColor: Int,
    @ColorRes val backgroundColor: Int,
    @DrawableRes val imageResource: Int?
) {
    NotMember(R.string.GameOverSummarySkipLevel, R.color.black, R.color.white, R.drawable.inapp_skiplevel),
    CountingDown(null, R.color.white, R.color.dark_grey, R.drawable.inapp_skiplevel),
    NotEnoughAttempts(R.string.GameOverSummarySkipLevel, R.color.white, R.color.dark_grey, R.drawable.inapp_skiplevel),
    SkipLevelPossible(R.string.SummarySkipLevelSkipNow, R.color.black, R.color.gold, R.drawable.magnustrainer_unlock)
}
