/*
 * Shows the description screen for one game. The game resources come from the fragment arguments,
 * and a GameInfoModel and GameInfoUI are built lazily from them on first use. Because the lazy
 * model reads the lateinit field, onCreateView must assign gameResources before anything touches
 * model or gameInfoUI. getSkillsItem gathers numbered heading and content strings for a skill type
 * until the first missing pair.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.models.GameResources
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans

import org.jetbrains.anko.AnkoContext

class GameInfoFragment : BaseFragment() {
    override val fragmentStateName get() = Trans.Game.id
    private lateinit var gameResources: GameResources
    private val model by lazy { GameInfoModel(gameResources) }
    private val gameInfoUI by lazy { GameInfoUI(model) }

    companion object {
        private const val GAME_RESOURCES_KEY = "gameResources"
        fun newInstance(gameResources: GameResources, tracker: Tracker) = GameInfoFragment().apply {
            // The stored resources are read back in onCreateView under the same key.
            arguments = Bundle().putSerializableAndLogAnyError(GAME_RESOURCES_KEY,gameResources, tracker)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // resources must be set before the lazy model and UI are created
        gameResources = arguments!!.getSerializable(GAME_RESOURCES_KEY) as GameResources
        return gameInfoUI.createView(AnkoContext.create(requireActivity(), this))
    }

    /**
     * Tries index 1, then 2 and so on, reading keys ending in Heading1 and Content1, then Heading2
     * and Content2, and stops at the first index where either string is missing, so a missing
     * index 1 gives an empty list. Each item pairs the default icon with the heading and the text.
     * Touching model means this must run after onCreateView.
     */
    fun getSkillsItem(skillType: SkillType) = ArrayList<Triple<Int, String, String>>().apply {
        val gameName = model.gameResources.gameIdentifier.id

        val headingKeyPrefix = "Game${gameName}Description${skillType.str}Heading"
        val descriptionKeyPrefix = "Game${gameName}Description${skillType.str}Content"
        var skillIndex = 1

        while (true) {
            val heading = TrainerApp.getStringByKeyByKey("${headingKeyPrefix}$skillIndex")
            val desc = TrainerApp.getStringByKeyByKey("${descriptionKeyPrefix}$skillIndex")
            if (heading == null || desc == null) { break }
            add(Triple(R.drawable.ic_gameinfo_default, heading, desc))
            skillIndex++
        }
    }
}
