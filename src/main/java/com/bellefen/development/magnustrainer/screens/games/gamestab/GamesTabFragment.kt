/*
 * Hosts the games tab: it builds one GamesTabUI, backed by a pager adapter on the child fragment
 * manager, and returns that UI's view from onCreateView.
 */
package com.bellefen.development.magnustrainer.screens.games.gamestab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.games.gamecategory.GamePagerFragmentAdapter

import org.jetbrains.anko.AnkoContext

class GamesTabFragment : BaseFragment(), IGamesTabContext {
	override val fragmentStateName get() = Trans.Nav.id

	/**
	 * Built on first use because requireActivity throws before the fragment is attached; later
	 * calls reuse the same UI and adapter.
	 */
	private val gamesTab by lazy {
		val gamePagerFragmentAdapter =
				GamePagerFragmentAdapter(childFragmentManager, requireActivity())

		GamesTabUI(gamePagerFragmentAdapter)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
		super.onCreateView(inflater, container, savedInstanceState)
		return gamesTab.createView(AnkoContext.create(requireActivity(), this, false))
	}
}
