/*
 * Shows the result screen after a challenge game. The model comes in through the fragment
 * arguments, is read back in onCreate, and feeds a ChallengeSummaryUI that is built on first use.
 * A screen event with the solved-puzzle count is logged once in onCreate. Replay sets hideSummary
 * and asks the host UnityActivity to start the game, once per view; leaving resets the
 * crash-report keys and pops the current group.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.graphics.drawable.LayerDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.UnityActivity
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError

import org.jetbrains.anko.AnkoContext

class ChallengeSummaryFragment : BaseFragment(), IOnBackPressed {

    companion object {
        val modelKey = "ChallengeSummaryFragmentModel"

        fun newInstance(model: ChallengeSummaryModel): ChallengeSummaryFragment {

            return ChallengeSummaryFragment().apply {
                // onCreate casts this argument back with no null check, so a fragment built
                // without newInstance throws there.
                arguments = Bundle().putSerializableAndLogAnyError(modelKey, model, tracker)
            }
        }
    }

    override val fragmentStateName get() = Trans.Game.id

    /**
     * Starts false and replay sets it to true; onDestroyView calls unBindAll on it.
     */
    val hideSummary = Binder(false)
    private lateinit var model: ChallengeSummaryModel


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val savedModel = arguments?.getSerializable(modelKey)

        model = savedModel as ChallengeSummaryModel

        val bundle = Bundle().apply {
            putInt(Tracking.Param.puzzlesSolved, model.puzzlesSolved)
        }
        super.trackScreen(bundle, "", false, "")
    }

    private var hasClicked = false
    private val challengeSummaryUI by lazy {
        ChallengeSummaryUI(model)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Reset for each new view so that a recreated screen accepts a replay tap again.
        hasClicked = false
        return challengeSummaryUI.createView(AnkoContext.create(requireActivity(), this, false))
    }

    override fun onDestroyView() {
        hideSummary.unBindAll()
        super.onDestroyView()
    }

    fun playAgain() {
        Ln.i("PLAY AGAIN", "Request to replay game")
        replay()
    }

    override fun onBackPressed(): Boolean {
        exitGameGroup()

        return true
    }

    override fun navigateBack() {
        exitGameGroup()
    }

    fun exitGameGroup() {
        // Clears the game, level and status keys before popping, so later crash reports are not
        // tagged with this game.
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsGame, "none")
        tracker.setCrashlyticsKey(Tracking.EventKey.crashlyticsLevel, 0)
        tracker.setCrashlyticsKey(Tracking.EventKey.gameStatus, Tracking.Param.notInGame)
        popCurrentGroup()
    }

    fun getBackground(): LayerDrawable
            = categoryManager.getBackgroundDrawable(model.gameId, requireActivity())


    private fun replay() {
        // Only the first tap per view goes through; the flag is set before the game starts, so a
        // quick second tap does nothing.
        if (!hasClicked) {
            hasClicked = true
            hideSummary.set(true)
            (activity as? UnityActivity)?.startGame()
        }
    }

    // Screen tracking is done explicitly in onCreate, so the inherited tracking is suppressed
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {
    }
}
