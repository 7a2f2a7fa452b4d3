/*
 * Holds the diamond backgrounds and the star icons used by level selection. It is passed into
 * LevelSelectionModel.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * The diamonds are GradientDrawables, so they can be tinted or reshaped.
 */
data class LevelSelectorDrawables(val whiteDiamondDrawable: GradientDrawable,
                                  val transparentDiamondDrawable: GradientDrawable,
                                  val offWhiteDiamondDrawable: GradientDrawable,
                                  val filledStar: Drawable,
                                  val emptyStar: Drawable,
                                  val emptyStarLarge: Drawable)
