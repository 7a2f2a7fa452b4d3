/*
 * Defines fixed bullet-point layouts for the membership overlay: each object gives a list of
 * string resources plus spacing, image and title values, and the sealed class forwards all but the
 * strings to PushMembershipUIResources, filling in defaults for the rest.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R

/**
 * stringResources overrides a parent property; the other parameters are plain constructor
 * arguments passed straight to the parent constructor in the same order.
 */
sealed class BulletPointResources(
        override val stringResources: List<Int>,
        priceTextTopMargin: Int,
        imageResource: ImageResource,
        titleResource: Int? = null,
        disclaimerTextIsAnchoredToTheBottomOfTheScreen: Boolean = false,
        attachHeartsBar: Boolean = false,
        backgroundColorResource: Int = R.color.black,
        imageIsPlacedBetweenTheText: Boolean = false) : PushMembershipUIResources(
        priceTextTopMargin,
        imageResource,
        titleResource,
        disclaimerTextIsAnchoredToTheBottomOfTheScreen,
        attachHeartsBar,
        backgroundColorResource,
        imageIsPlacedBetweenTheText) {

    object WC_OFFER : BulletPointResources(
            stringResources = listOf(R.string.MembershipOverlayTrialTextAndroid1,
                    R.string.MembershipOverlayTrialTextAndroid2,
                    R.string.MembershipOverlayTrialTextAndroid3,
                    R.string.MembershipOverlayTrialText5),

            priceTextTopMargin = 90,
            titleResource = R.string.MembershipOverlayTrialTitle,
            imageResource = ImageResource.AfterCompletingOnboardingOrSecondSession)

    /**
     * Uses the same strings, title and image as WC_OFFER; only priceTextTopMargin differs, at 20
     * instead of 90.
     */
    object AfterCompletingOnboardingOrSecondSession : BulletPointResources(
            stringResources = listOf(
                    R.string.MembershipOverlayTrialTextAndroid1,
                    R.string.MembershipOverlayTrialTextAndroid2,
                    R.string.MembershipOverlayTrialTextAndroid3,
                    R.string.MembershipOverlayTrialText5),

            priceTextTopMargin = 20,
            titleResource = R.string.MembershipOverlayTrialTitle,
            imageResource = ImageResource.AfterCompletingOnboardingOrSecondSession)

}
