/*
 * Shows the level list for one game and turns a tap into either the game intro or a locked-level
 * response. The game identifier comes from the fragment arguments. onCreate builds the drawables,
 * then the model, then the adapter, then the UI, in that order because each step uses the one
 * before it. A level's look and whether it is open both come from the model's per-level star
 * binders, the next-levels binder and the session's membership. onResume refreshes the model, then
 * either scrolls the list or restores the position saved by the last tap.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.GradientDrawable.Orientation
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.getColor
import com.bellefen.development.magnustrainer.extensions.getDrawable
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.gameintro.GameIntroFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.shared.NavBarType

import java.lang.ref.WeakReference
import java.util.LinkedList

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

/**
 * Fields are injected in the init block at construction time, so games is available by the time
 * onCreate reads it.
 */
class LevelSelectionFragment : BaseFragment() {

    @Inject @field:Named("games")
    lateinit var games: Games

    companion object {
        private const val GAME_IDENTIFIER = "GAME_IDENTIFIER"

        /**
         * The identifier is stored in the arguments bundle so it survives fragment recreation;
         * extractGameIdentifier throws if the fragment was built without it.
         */
        fun newInstance(gameIdentifier: GameIdentifier): LevelSelectionFragment {
            return LevelSelectionFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(GAME_IDENTIFIER, gameIdentifier)
                }
            }
        }
    }

    init {
        TrainerApp.graph.inject(this)
    }

    private lateinit var model: LevelSelectionModel
    private lateinit var levelSelectorDrawables: LevelSelectorDrawables
    private lateinit var ui: LevelSelectionUI
    private lateinit var levelSelectionListAdapter: LevelSelectionListAdapter
    private lateinit var gameIdentifier: GameIdentifier

    override val fragmentStateName get() = Trans.Other.id

    /**
     * The branches are checked in order, so a school membership gives every level the same
     * drawable before any star or next-level check runs.
     */
    fun getDiamondDrawable(level: Int): GradientDrawable {
        with(model) {
            return when {
                hasSchoolMembership() -> levelSelectorDrawables.offWhiteDiamondDrawable
                nextLevelsBinder.get().contains(level) -> levelSelectorDrawables.whiteDiamondDrawable
                getStarsOnLevel(level) > 0 -> levelSelectorDrawables.offWhiteDiamondDrawable
                level == 1 -> levelSelectorDrawables.whiteDiamondDrawable
                else -> levelSelectorDrawables.transparentDiamondDrawable
            }
        }
    }

    /**
     * Only a level matching none of the branches gets the light category colour.
     */
    fun getColorForLevelNumberText(level: Int): Int {
        return with(model) {
            when {
                hasSchoolMembership() -> categoryColors.dark
                getStarsOnLevel(level) > 0 -> categoryColors.dark
                level == 1 -> categoryColors.dark
                nextLevelsBinder.get().contains(level) -> categoryColors.dark
                else -> categoryColors.light
            }
        }
    }

    /**
     * The list position is saved before every tap, so onResume can restore it when it does not
     * scroll.
     */
    fun clickLevel(level: Int) {
        ui.saveListState()
        if (levelIsOpen(level)) navigateToGameIntroScreen(level) else levelLockedFeedback()
    }

    /**
     * Members reaching a locked level get a plain alert, while non-members are sent to the
     * membership offer instead.
     */
    private fun levelLockedFeedback() {
        if (sessionTracker.isMember()) levelIsLockedAlert() else pushMembershipToUser()
    }

    private fun levelIsLockedAlert() {
        requireActivity().alert {
            messageResource = R.string.LockedLevelOverlayHelper
            positiveButton(R.string.ModalDialogAlertOK, {})
        }.show()
    }

    private fun pushMembershipToUser() {
        navigate(
            PushMembershipFragment.newInstance(
            PushMembershipFragmentType.GetAllLevels,
            PushMembershipFunnelType.GetAllLevels,
            NavBarType.Back)
        )
    }

    /**
     * The level is recorded in the model before navigating away, for use when this screen resumes.
     */
    private fun navigateToGameIntroScreen(level: Int) {
        model.lastLevelEntered = level
        val data = GameData(requireContext(), model.gameIdentifier, level)
        val introFragment = GameIntroFragment.newInstance(
            data,
            "from_levels",
            tracker)
        navigate(introFragment)
    }

    /**
     * LinkedList.push inserts at the front, so the list [(1,a),(2,b)] becomes
     * [(0,Binder(3)),(1,a),(2,b)] and getStarsOnLevel(2) reads b.
     */
    private fun getAllStars(): List<Pair<Int, Binder<Int>>> {
        val trainerGame = games.getGame(gameIdentifier)
        return LinkedList(trainerGame.allStars()).also {
            it.push(0 to Binder(3)) // placeholder at index 0 so the list index matches the level number
        }.toList()
    }

    private fun extractGameIdentifier(): GameIdentifier {
        // The non-null assertion throws when the arguments are missing, and the cast fails if the
        // stored value is not a GameIdentifier.
        return arguments!!.getSerializable(GAME_IDENTIFIER) as GameIdentifier
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        gameIdentifier = extractGameIdentifier()
        // The drawables must exist before initModel, which passes levelSelectorDrawables into the
        // model, and the model must exist before the adapter and the UI that take it.
        initDrawables()
        initModel()
        initAdapter()
        ui = LevelSelectionUI(levelSelectionListAdapter, model)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Passing false creates the Anko context without attaching the view to an owner; the view
        // is returned for the framework to place.
        return ui.createView(AnkoContext.create(requireContext(), this, false))
    }

    private fun initAdapter() {
        // The adapter holds the fragment only through a weak reference, so keeping the adapter
        // does not keep the fragment alive.
        levelSelectionListAdapter = LevelSelectionListAdapter(model, WeakReference(this@LevelSelectionFragment))
    }

    private fun initDrawables() {
        with(requireContext()) {
            val border = hdip(2, 360)
            // The receiver is qualified because inside with(requireContext()) the Context is the
            // implicit receiver, and this call should use the fragment's getColor.
            val categoryColorResource = this@LevelSelectionFragment.getColor(gameIdentifier.gameCategoryIdentifier.gameCategoryResources.categoryColorResources.light)
            val categoryDiamond = getDiamondDrawable(categoryColorResource, categoryColorResource, border)
            val whiteDiamond = getDiamondDrawable(Color.WHITE, Color.WHITE, border)
            // This diamond has a transparent fill with a category-coloured border, unlike the two
            // solid diamonds above.
            val lightGreenDiamond = getDiamondDrawable(Color.TRANSPARENT, categoryColorResource, border)
            val gameCategoryDrawables = gameIdentifier.gameCategoryIdentifier.gameCategoryResources.gameCategoryDrawables

            val filledStarDrawable = this@LevelSelectionFragment.getDrawable(gameCategoryDrawables.filledStar)
            val emptyStarDrawable = this@LevelSelectionFragment.getDrawable(gameCategoryDrawables.emptyStar)
            val emptyStarLargeDrawable = this@LevelSelectionFragment.getDrawable(gameCategoryDrawables.emptyStarLarge)

            // The slots map as follows: whiteDiamondDrawable holds the solid category diamond,
            // transparentDiamondDrawable the solid white one, and offWhiteDiamondDrawable the
            // outlined one.
            levelSelectorDrawables =
                LevelSelectorDrawables(
                    transparentDiamondDrawable = whiteDiamond,
                    offWhiteDiamondDrawable = lightGreenDiamond,
                    whiteDiamondDrawable = categoryDiamond,
                    filledStar = filledStarDrawable,
                    emptyStar = emptyStarDrawable,
                    emptyStarLarge = emptyStarLargeDrawable)
        }
    }

    private fun initModel() {
        val allStars = getAllStars()
        val categoryColorResources = gameIdentifier.gameCategoryIdentifier.gameCategoryResources.categoryColorResources
        val categoryColors = getCategoryColors(categoryColorResources)
        model = LevelSelectionModel(
            gameIdentifier = gameIdentifier,
            allStars = allStars,
            levelSelectorDrawables = levelSelectorDrawables,
            categoryColors = categoryColors
        )
    }

    override fun onResume() {
        super.onResume()
        updateModel()
        when {
            // The list jumps to the computed position only when updateHighestCompleted reports
            // true; otherwise it returns to the position saved in clickLevel.
            model.updateHighestCompleted() -> scrollToPosition()
            else -> ui.restoreListState()
        }
    }

    private fun scrollToPosition() {
        ui.scrollToPosition(getPositionToScrollTo())
    }

    private fun getPositionToScrollTo(): Int {
        // With 22 list items and a target level of 5, this gives 22 - (5 + 2) = 15.
        return levelSelectionListAdapter.count - (getLevelToScrollTo() + 2)
    }

    private fun getLevelToScrollTo(): Int {
        return model.getLevelToScrollTo()
    }

    private fun updateModel() {
        updateNextLevelsBinder()
    }

    private fun updateNextLevelsBinder() {
        model.updateNextLevelsBinder()
    }
    private fun buildDiamond(
        listOfColors: IntArray,
        strokeWidth: Int,
        strokeColor: Int,
        diamondCornerRadius: Float = 0f,
        diamondOrientation: Orientation = Orientation.TR_BL
    ): GradientDrawable {

        // Every colour in the array is the same, so the gradient draws a solid fill, and
        // cornerRadius rounds the rectangle's corners.
        return GradientDrawable(diamondOrientation, listOfColors).apply {
            orientation = Orientation.TR_BL
            shape = GradientDrawable.RECTANGLE
            cornerRadius = diamondCornerRadius
            setStroke(strokeWidth, strokeColor)
        }
    }

    private fun getColorIntArray(color: Int): IntArray {
        // The array holds three copies of the one colour for GradientDrawable's colour list.
        return IntArray(3, { color })
    }

    private fun getDiamondDrawable(color: Int, strokeColor: Int, strokeWidth: Int): GradientDrawable {
        return buildDiamond(
            listOfColors = getColorIntArray(color),
            strokeWidth = strokeWidth,
            strokeColor = strokeColor,
            diamondCornerRadius = 15f
        )
    }

    /**
     * Level 1 is tested first, so level - 1 is only read for levels of 2 or more. Members also
     * unlock the level after any level that has stars, while non-members can enter only level 1 or
     * levels that already have stars.
     */
    private fun levelIsOpen(level: Int): Boolean {
        return with (model) {
            level == 1 ||
            hasSchoolMembership() ||
            getStarsOnLevel(level) > 0 ||
            (sessionTracker.isMember() && getStarsOnLevel(level - 1) > 0)
        }
    }

    private fun hasSchoolMembership(): Boolean =
        sessionTracker.getMembershipType() == MembershipType.SCHOOL_PROGRAM

    /**
     * The level number is used directly as the list index, which works because of the entry at
     * index 0. A level past the last entry throws IndexOutOfBoundsException.
     */
    private fun LevelSelectionModel.getStarsOnLevel(level: Int): Int =
        allStars[level].second.get()
}
