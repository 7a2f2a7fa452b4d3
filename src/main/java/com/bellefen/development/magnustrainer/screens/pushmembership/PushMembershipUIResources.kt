/*
 * Defines the layout settings shared by every push-membership resource set: price margin, image,
 * title, disclaimer placement, hearts bar, background and image position.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import com.bellefen.development.magnustrainer.R

sealed class PushMembershipUIResources(
        val priceTextTopMargin: Int,
        val imageResource: ImageResource,
        val titleResource: Int? = null,
        val disclaimerTextIsAnchoredToTheBottomOfTheScreen: Boolean,
        val attachHeartsBar: Boolean = false,
        val backgroundColorResource: Int = R.color.black,
        val imageIsPlacedBetweenTheText: Boolean = false) {

    /**
     * Typed Any here so that subclasses can narrow it to their own text set.
     */
    abstract val stringResources: Any

}
