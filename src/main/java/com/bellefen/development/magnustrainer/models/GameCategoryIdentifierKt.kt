/*
 * Holds three colour resource ids as one Triple, named for Java callers.
 */
@file:JvmName("GameCategoryIdentifierKt")

package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

val TacticsFrenzyGradientColors = Triple(R.color.TFlaunchGreen, R.color.TFlaunchBlue, R.color.TFlaunchPurple)
