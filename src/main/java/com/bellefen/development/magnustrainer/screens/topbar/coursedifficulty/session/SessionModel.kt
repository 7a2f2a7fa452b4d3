/*
 * Backs a session screen for one game collection: it resolves the collection by title and answers
 * lookups for titles, gradients, colors, images, theory lessons and completion state, mostly by
 * forwarding to injected managers. Construction order matters, because several properties read the
 * injected managers while they are initialized. Callers set firstOpenIndex, and the two position
 * getters derive their results from it.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session

import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable

import com.bumptech.glide.request.target.SimpleTarget
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameCollectionData
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionCardView
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import javax.inject.Inject
import javax.inject.Named

import kotlin.reflect.KFunction

class SessionModel(byTitle: String, secondCircle: Boolean) {
    init {
        // Kotlin runs init blocks and property initializers in declaration order, so injection
        // must come first; lessonsUpdatedBinder, getBackgroundImage and gameCollection read
        // lateinit managers and would throw UninitializedPropertyAccessException if this block
        // moved below them.
        TrainerApp.graph.inject(this)
    }

    @field:[Inject Named("courseManager")]
    lateinit var courseManager: CourseManager
    @field:[Inject Named("categoryManager")]
    lateinit var categoryManager: CategoryManager
    @field:[Inject Named("theoryManager")]
    lateinit var theoryManager: TheoryManager
    @field:[Inject Named("games")]
    lateinit var games: Games

    var completedCards = 0
    val pulsatingBinder: Binder<SessionCardView?> = Binder(null)
    val lessonsUpdatedBinder = theoryManager.lessonsUpdated
    /**
     * A value of -1 marks that no open index has been set, and both position getters then return
     * null.
     */
    var firstOpenIndex: Int = -1
    /**
     * Only a strictly positive index counts here, while pulsatePosition also accepts 0; for
     * example, firstOpenIndex = 0 gives a null startPosition but a pulsatePosition of 0.
     */
    val startPosition: Int? get() {
        if (firstOpenIndex > 0) return firstOpenIndex
        else return null
    }
    val pulsatePosition: Int? get() {
        if (firstOpenIndex >= 0) return firstOpenIndex
        else return null
    }
    /**
     * This bound function reference captures the courseManager instance injected at construction,
     * so calls through it always go to that instance.
     */
    val getBackgroundImage = courseManager::getBackgroundImage
    /**
     * If no collection matches the title, a placeholder with Basics difficulty and an empty data
     * array is used, so gameCollection is never null.
     */
    val gameCollection = courseManager.getGameCollectionByTitle(byTitle) ?: GameCollectionModel("STUB", CurriculumDifficulty.Basics, arrayOf<GameCollectionData>())
    val isSecondSession = secondCircle
    /**
     * This flag is read once at construction and changes only when reassigned, whereas
     * sessionIsCompleted reads the collection's current flag on each call.
     */
    var sessionWasNotCompleted = !gameCollection.completed

    fun getTitleResource(gameId: GameIdentifier): String {
        return games.getTitleResource(gameId)
    }

    fun getGradientByCollection(gcm: GameCollectionModel): GradientDrawable? {
        return courseManager.getGradientByCollection(gcm)
    }

    fun getGradientByCategoryId(categoryId: GameCategoryIdentifier): GradientDrawable {
        return categoryManager.getBackgroundGradient(categoryId)
    }

    /**
     * Returns a color resource id, not a resolved color value.
     */
    fun getPathColor(gameId: GameIdentifier): Int {
        return when(games.getGameCategory(gameId)) {
            GameCategoryIdentifier.Universal -> R.color.universal_dark
            GameCategoryIdentifier.Strategy -> R.color.strategy_dark
            GameCategoryIdentifier.Endgame -> R.color.endgame_dark
            GameCategoryIdentifier.Calculations -> R.color.calculations_dark
            GameCategoryIdentifier.Opening -> R.color.opening_dark
            GameCategoryIdentifier.Highlights -> R.color.highlights_dark
            GameCategoryIdentifier.Tactics -> R.color.tactics_dark
            GameCategoryIdentifier.ForYou -> TODO()
        }
    }

    fun getTheoryImage(gameId: GameIdentifier, level: Int, categoryId: GameCategoryIdentifier): Int {
        // If a Theory Card is related to a Game Card with levels, show the image that corresponds to its level
        if(gameId == GameIdentifier.CabinFever) {
            // CabinFever levels map to piece icons in pairs, so level 5 returns the queen; levels
            // outside 1 to 12 match no branch and fall through to the category image below.
            when (level) {
                1, 2 -> return R.drawable.ic_session_rook
                3, 4 -> return R.drawable.ic_session_bishop
                5, 6 -> return R.drawable.ic_session_queen
                7, 8 -> return R.drawable.ic_session_king
                9, 10 -> return R.drawable.ic_session_knight
                11, 12 -> return R.drawable.ic_session_pawn
            }
        }

        // Otherwise, show the image that corresponds to its category
        return when(categoryId) {
            GameCategoryIdentifier.Universal -> R.drawable.ic_session_foundation
            GameCategoryIdentifier.Strategy -> R.drawable.ic_session_strategy
            GameCategoryIdentifier.Endgame -> R.drawable.ic_session_endgame
            GameCategoryIdentifier.Calculations -> R.drawable.ic_session_calculation
            GameCategoryIdentifier.Opening -> R.drawable.ic_session_opening
            GameCategoryIdentifier.Highlights -> R.drawable.ic_session_highlights
            GameCategoryIdentifier.Tactics -> R.drawable.ic_session_tactics
            // As in getPathColor, the ForYou category throws NotImplementedError here.
            GameCategoryIdentifier.ForYou -> TODO()
        }
    }

    fun getTheoryModel(docId: Int): TheoryModel? {
        return theoryManager.getTheoryModel(docId)
    }

    fun isTheoryLocked(tm: TheoryModel): Boolean {
        return theoryManager.isLessonLocked(tm)
    }

    fun gameIsCompleted(gameId: GameIdentifier, level: Int): Boolean {
        // The completion flag is the first element of the pair held in the result's item.
        return games.gameCompletion(gameId, level).item.first
    }


    fun theoryIsCompleted(theoryId: Int): Boolean {
        return theoryManager.getCompletionStatus(theoryId)
    }

    fun sessionIsCompleted(): Boolean {
        return gameCollection.completed
    }


}
