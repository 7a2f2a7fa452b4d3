/*
 * Hosts the onboarding slider: it builds the Anko layout from SplashSliderUI, attaches a page
 * adapter to its ViewPager and implements startCourse for the start button. createView must run
 * before the adapter is attached, because sliderViewPager is only assigned inside it.
 */
package com.bellefen.development.magnustrainer.screens.onboarding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.onboarding.slider.SplashSliderPageAdapter
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestIntroFragment
import org.jetbrains.anko.AnkoContext

class SplashSliderFragment : BaseFragment(), ISplashSlideContext {
    /**
     * Lazy gives one UI instance per fragment, created on first use in onCreateView.
     */
    private val splashSliderUI by lazy {
        SplashSliderUI()
    }

    override val fragmentStateName: String get() {
        return Trans.Login.id
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = splashSliderUI.createView(AnkoContext.create(requireActivity(), this))
        // The child fragment manager makes this fragment the owner of any page fragments the
        // adapter creates.
        splashSliderUI.sliderViewPager.adapter =
            SplashSliderPageAdapter(childFragmentManager)
        // A limit of 3 keeps up to three pages on each side alive, which covers every slide when
        // there are three.
        splashSliderUI.sliderViewPager.offscreenPageLimit = 3
        return layout
    }

    override fun startCourse() {
        // Reached from the start button through the AnkoContext owner.
        navigate(PlacementTestIntroFragment(), addToBackStack = false)
    }

}
