/*
 * Gives each overlay variant a drawable with its top margin, width, height and rounding; height
 * defaults to width, so SkipLevel is 64 by 64, and rounded defaults to false.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R

enum class ImageResource(val resource: Int, val topMargin: Int, val width: Int, val height: Int = width, val rounded: Boolean = false) {
    GetAllLevels(R.drawable.onboarding_illustration_5, 24, 250, 148),
    SkipLevel(R.drawable.inapp_skiplevel, 22, 64),
    AfterCompletingOnboardingOrSecondSession(R.drawable.magnusreaction_intro1, 16, 64, rounded = true),
    GetInfiniteLives(R.drawable.membership_games, 24, 250, 148),
    GetAllLessons(R.drawable.onboarding_illustration_5, 22, 250, 148)
}
