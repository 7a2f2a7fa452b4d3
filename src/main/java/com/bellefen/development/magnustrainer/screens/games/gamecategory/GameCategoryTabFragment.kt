/*
 * Shows one game category in a fragment tab and handles game clicks. newInstance stores the
 * category identifier in the arguments bundle. The identifier getter reads it back, and the lazy
 * model wraps it for GameCategoryTabUI, which builds the view. clickGame opens TacticsFrenzy's own
 * screen and sends every other game to level selection.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection.LevelSelectionFragment
import com.bellefen.development.tacticsfrenzy.screens.main.navigateToTacticsFrenzyFragment
import org.jetbrains.anko.AnkoContext

class GameCategoryTabFragment : BaseFragment() {
    companion object {
        private const val GAME_CATEGORY_IDENTIFIER = "GAME_CATEGORY_IDENTIFIER"

        /**
         * Create the fragment through this method, because the identifier getter unwraps arguments
         * with !! and throws if they were never set.
         */
        fun newInstance(gameCategoryIdentifier: GameCategoryIdentifier): GameCategoryTabFragment {
            return GameCategoryTabFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(GAME_CATEGORY_IDENTIFIER, gameCategoryIdentifier)
                }
            }
        }
    }

    override val fragmentStateName: String get() = Trans.Other.id

    /**
     * The model is built on first access, after the arguments exist, so it can read the
     * identifier.
     */
    private val model: GameCategoryTabModel by lazy {
        GameCategoryTabModel(gameCategoryIdentifier)
    }

    private val gameCategoryIdentifier: GameCategoryIdentifier
        get() {
            val serializable = arguments!!.getSerializable(GAME_CATEGORY_IDENTIFIER)

            // This cast throws if the stored value is not a GameCategoryIdentifier.
            return serializable as GameCategoryIdentifier
        }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = super.onCreateView(inflater, container, savedInstanceState).let {
        // The base implementation still runs, but its returned view is ignored and the Anko UI
        // built from the model replaces it.
        GameCategoryTabUI(model).createView(AnkoContext.create(requireContext(), this))
    }

    fun clickGame(gameIdentifier: GameIdentifier) {
        with(gameIdentifier) {
            when (this) {
                GameIdentifier.TacticsFrenzy -> {
                    // Both session values are read; navigation is the same either way
                    if (sessionTracker.isMember() and (sessionTracker.authToken != null)) {
                        navigateToTacticsFrenzyFragment()
                    } else {
                        navigateToTacticsFrenzyFragment()
                    }
                }
                else -> {
                    // Every game other than TacticsFrenzy opens level selection for that game.
                    navigate(LevelSelectionFragment.newInstance(this))
                }
            }
        }
    }
}
