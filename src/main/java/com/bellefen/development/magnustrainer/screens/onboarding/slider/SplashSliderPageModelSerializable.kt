/*
 * Serializable counterpart stored in bundles. toSplashSliderPageModel passes TT and T as new title
 * and text Binders, and IA and BAGI unchanged.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.GameIdentifier

import java.io.Serializable

class SplashSliderPageModelSerializable (
        val TT: String,
        val T: String,
        val IA: Int = R.drawable.android_test,
        val BAGI: GameIdentifier = GameIdentifier.CabinFever) : Serializable {
    fun toSplashSliderPageModel(): SplashSliderPageModel = SplashSliderPageModel(Binder(TT), Binder(T), IA, BAGI)
}
