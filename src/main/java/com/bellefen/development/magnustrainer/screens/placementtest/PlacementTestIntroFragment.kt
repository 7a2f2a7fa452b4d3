/*
 * Hosts the placement-test intro screen. onCreateView builds its views from PlacementTestIntroUI
 * with this fragment as the AnkoContext owner. That UI reads background and calls
 * startPlacementTest or login from its click handlers. Both actions replace this screen through
 * navigate with addToBackStack false.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment

import org.jetbrains.anko.AnkoContext

class PlacementTestIntroFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        PlacementTestIntroUI().createView(AnkoContext.create(requireActivity(), this, false))

    /**
     * Recomputed on every read from categoryManager using the CabinFever gradient; the UI reads it
     * once while building the layout.
     */
    val background: GradientDrawable
        get() = categoryManager.getBackgroundGradient(GameIdentifier.CabinFever)

    fun startPlacementTest() {
        navigate(
            to = PlacementTestFragment(),
            addToBackStack = false
        )
    }

    fun login() {
        // The save runs before navigate, while this fragment is still the current screen.
        simpleStorage.save(true, sessionTracker.isOnboarded())
        navigate(
            to = FacebookEmailFragment.newInstance(R.string.SignupOrLogin),
            addToBackStack = false
        )
    }
}
