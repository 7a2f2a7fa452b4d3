/*
 * Defines the four filter groups, each with its header string, header row index and ListView
 * choice mode, and derives each group's options from Filter in index order.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.widget.ListView
import com.bellefen.development.magnustrainer.R

enum class FilterType(var type: Int, val position: Int, val choiceMode: Int = ListView.CHOICE_MODE_SINGLE) {
    Difficulty  (R.string.FilterDifficulty, 0, ListView.CHOICE_MODE_MULTIPLE),
    Completion  (R.string.FilterCompletion, 6),
    Availability(R.string.FilterAvailability, 10),
    SortBy      (R.string.FilterSortBy, 14);

    /**
     * Recomputed on each access.
     */
    val sortedFilters get() = Filter.values().filter { it.filterType == this }
        .sortedBy { it.position }

    /**
     * The option with the lowest index, e.g. DifficultyAll for Difficulty and SortByDifficulty for
     * SortBy.
     */
    val defaultFilter get() = sortedFilters.first()

    fun forEach(function: (Filter) -> Unit) {
        for (n in sortedFilters) {
            function(n)
        }
    }

    companion object {
        fun getFilterAtPosition(position: Int): FilterType {
            return FilterType.values().first { it.position == position }
        }
    }
}
