/*
 * Provides the fixed resource sets for push-membership screens made of a header-and-body text
 * block and one image. Each singleton passes its text, a price top margin and an image, and takes
 * defaults for the rest: disclaimer anchored to the bottom, no title, no hearts bar and a black
 * background.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R

/**
 * Overriding stringResources as HeaderAndBodyResources narrows the base Any, so callers holding a
 * RegularResources get typed text without a cast.
 */
sealed class RegularResources(override val stringResources: HeaderAndBodyResources,
                              priceTextTopMargin: Int,
                              imageResource: ImageResource,
                              titleResource: Int? = null,
                              disclaimerTextIsAnchoredToTheBottomOfTheScreen: Boolean = true,
                              attachHeartsBar: Boolean = false,
                              backgroundColorResource: Int = R.color.black,
                              imageIsPlacedBetweenTheText: Boolean = false
) : PushMembershipUIResources(
        priceTextTopMargin,
        imageResource,
        titleResource,
        disclaimerTextIsAnchoredToTheBottomOfTheScreen,
        attachHeartsBar,
        backgroundColorResource,
        imageIsPlacedBetweenTheText) {

    object GetAllLevels : RegularResources(HeaderAndBodyResources.GetAllLevels, 45, ImageResource.GetAllLevels)
    object GetAllLessons : RegularResources(HeaderAndBodyResources.GetAllLessons, 45, ImageResource.GetAllLessons)
    /**
     * SkipLevel alone departs from the defaults: a price margin of 23 instead of 45, the hearts
     * bar attached, the black_85_percent background and the image placed between the text.
     */
    object SkipLevel : RegularResources(HeaderAndBodyResources.SkipLevel, 23, ImageResource.SkipLevel, attachHeartsBar = true, backgroundColorResource = R.color.black_85_percent, imageIsPlacedBetweenTheText = true)
    object GetInfiniteLives : RegularResources(HeaderAndBodyResources.GetInfiniteLives, 45, ImageResource.GetInfiniteLives)

}
