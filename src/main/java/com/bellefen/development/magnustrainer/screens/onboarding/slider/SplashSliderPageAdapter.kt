/*
 * Supplies the onboarding slider's pages to a FragmentPagerAdapter. Each slide is a lazily built
 * SplashSliderPageFragment that carries a title, body text, an illustration drawable and a
 * background game id. getItem maps a position to one of these cached fragments, and getCount sets
 * how many positions the pager asks for.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.models.GameIdentifier

class SplashSliderPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    /**
     * The pager asks only for positions 0 to 2, so getItem must map each of them.
     */
    private val pageCount = 3

    /**
     * The fragment is built on first access and then reused, so repeated getItem calls for the
     * same position return the same instance.
     */
    val slideOne by lazy {
        splashSliderPageFragment(TrainerApp.getStringById(R.string.OnboardingSlideTitle1),TrainerApp.getStringById(R.string.OnboardingSlideText1), R.drawable.onboarding_illustration_1, GameIdentifier.FlightControl)
    }

    val slideTwo by lazy {
        splashSliderPageFragment(TrainerApp.getStringById(R.string.OnboardingSlideTitle2),TrainerApp.getStringById(R.string.OnboardingSlideText2), R.drawable.onboarding_illustration_2, GameIdentifier.JuicedUp)
    }

    val slideThree by lazy {
        splashSliderPageFragment(TrainerApp.getStringById(R.string.IntroductionSliderTitle3),TrainerApp.getStringById(R.string.IntroductionSliderSubtitle3), R.drawable.onboarding_illustration_4, GameIdentifier.JuicedUp)
    }

    val slideFour by lazy {
        splashSliderPageFragment(TrainerApp.getStringById(R.string.OnboardingSlideTitle3),TrainerApp.getStringById(R.string.OnboardingSlideText3), R.drawable.onboarding_illustration_3, GameIdentifier.MindMirage)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> slideOne
            1 -> slideTwo
            // Position 2 serves slideFour, so the third page shows the MindMirage slide. Any other
            // position, such as 3 or -1, falls back to slideOne.
            2 -> slideFour
            else -> slideOne
        }

    }

    override fun getCount(): Int = pageCount

    /**
     * Wraps the values in the serializable model so the fragment can read them back from its
     * arguments bundle.
     */
    private fun splashSliderPageFragment(titleText: String, text: String, imageAsset: Int, backgroundAssetGameId: GameIdentifier): SplashSliderPageFragment = SplashSliderPageFragment.newInstance(SplashSliderPageModelSerializable(titleText, text, imageAsset, backgroundAssetGameId))
}
