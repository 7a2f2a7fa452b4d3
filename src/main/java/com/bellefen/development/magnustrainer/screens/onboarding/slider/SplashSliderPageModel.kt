/*
 * Holds one slide's display data, with the title and text wrapped in Binders for the UI.
 * Converting to the serializable form copies their current values.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.GameIdentifier

class SplashSliderPageModel(
        val titleText: Binder<String> = Binder(""),
        val text: Binder<String> = Binder(""),
        val imageAsset: Int = R.drawable.android_test,
        val backgroundAssetGameId: GameIdentifier = GameIdentifier.CabinFever) {

    fun toSplashSliderPageModelSerializable(): SplashSliderPageModelSerializable = SplashSliderPageModelSerializable(titleText.get(), text.get(), imageAsset, backgroundAssetGameId)
}
