/*
 * Shows the announcement screen for the Tactics Frenzy mini game. onCreateView builds the view
 * from NewGameTacticsFrenzyUI with this fragment as its owner. That UI calls yes() to open the
 * mini game through navigateToTacticsFrenzyFragment, or no() to go back.
 */
package com.bellefen.development.magnustrainer.screens.marketing.newfeature.tacticsfrenzy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.tacticsfrenzy.screens.main.navigateToTacticsFrenzyFragment

import org.jetbrains.anko.AnkoContext

class NewGameTacticsFrenzyFragment : BaseFragment() {

    companion object {
        fun newInstance() = NewGameTacticsFrenzyFragment()
    }

    /**
     * Set to true if the BaseFragment should replace fonts in its layout.
     */
    override val replaceFonts: Boolean = false

    /**
     * Reports Trans.Game as this screen's state name to BaseFragment.
     */
    override val fragmentStateName: String get() = Trans.Game.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return NewGameTacticsFrenzyUI().createView(AnkoContext.create(requireActivity(), this))
    }

    fun yes() {
        navigateToTacticsFrenzyFragment()
    }

    fun no() {
        navigateBack()
    }
}
