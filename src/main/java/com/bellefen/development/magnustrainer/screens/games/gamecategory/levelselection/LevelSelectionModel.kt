/*
 * Tracks which levels are next to play, using each level's live star count. Each entry in allStars
 * pairs a level number with a Binder holding its stars. nextLevelsBinder is filled once at
 * construction and again only when updateNextLevelsBinder is called. So after stars change, call
 * updateNextLevelsBinder before updateHighestCompleted or getLevelToScrollTo, or they read the
 * stale set.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory.levelselection

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.CategoryColorResources
import com.bellefen.development.magnustrainer.models.GameIdentifier

class LevelSelectionModel(val gameIdentifier: GameIdentifier,
                          val allStars: List<Pair<Int, Binder<Int>>>,
                          val levelSelectorDrawables: LevelSelectorDrawables,
                          val categoryColors: CategoryColors) {

    /**
     * Starts null, so the first updateHighestCompleted call returns true unless the next-level set
     * is empty.
     */
    private var currentNextLevel: Int? = null
    var lastLevelEntered: Int? = null
    val nextLevelsBinder = Binder(getNextLevels())

    /**
     * Returns true only when the largest next level differs from the last one seen, then remembers
     * it. Example: it goes from 4 to 5 after level 4 gets its first star.
     */
    fun updateHighestCompleted(): Boolean {
        val newLevel = getMaxOfTheNextLevels()

        return if (newLevel != currentNextLevel) {
            currentNextLevel = newLevel
            true
        } else {
            false
        }
    }

    fun updateNextLevelsBinder() {
        nextLevelsBinder.set(getNextLevels())
    }

    // Levels without stars that directly follow a level with at least one star
    private fun getNextLevels() = allStars
            .windowed(2, 1, partialWindows = false)
            .filter {
                val (_, currentLevelStars) = it[0]
                val (_, nextLevelStars) = it[1]

                currentLevelStars.get() > 0 && nextLevelStars.get() < 1
            }.map { it[1].first }.toSet()

    /**
     * Null when the set is empty, which the elvis chain in getLevelToScrollTo relies on.
     */
    private fun getMaxOfTheNextLevels() = nextLevelsBinder.get().max()

    /**
     * Last starred entry in list order, or null if no level has a star.
     */
    private fun getHighestCompleted() = allStars.findLast { it.second.get() > 0  }?.first

    /**
     * Falls back to the last starred level, then to level 1.
     */
    fun getLevelToScrollTo(): Int = getMaxOfTheNextLevels() ?: getHighestCompleted() ?: 1

    /**
     * Built once at construction, but it holds the same binders, so star values read from it stay
     * current.
     */
    val allStarsReversed = allStars.drop(0).reversed()
}

/**
 * requireContext throws if the fragment is not attached, so call this only while it is attached.
 */
fun Fragment.getCategoryColors(categoryColorResources: CategoryColorResources) =
        CategoryColors(
                ContextCompat.getColor(requireContext(), categoryColorResources.light),
                ContextCompat.getColor(requireContext(), categoryColorResources.dark))
