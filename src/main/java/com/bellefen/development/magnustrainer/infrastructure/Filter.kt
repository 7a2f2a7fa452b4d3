/*
 * Lists every selectable filter option, each with its group, a string resource and a row index in
 * one combined filter list; the companion looks options up by that index. Indexes 0, 6, 10 and 14
 * are left unused here because FilterType headers take them, so each group's options follow their
 * header.
 */
package com.bellefen.development.magnustrainer.infrastructure

import com.bellefen.development.magnustrainer.R

/**
 * isDefault is set on the All option of the first three groups; no SortBy option sets it.
 */
enum class Filter(var id: Int, val filterType: FilterType, val position: Int, val isDefault: Boolean = false) {
    DifficultyAll   (R.string.FilterDifficultyAll, FilterType.Difficulty, 1, isDefault = true),
    DifficultyBasics(R.string.FilterDifficultyBasics, FilterType.Difficulty, 2),
    DifficultyEasy  (R.string.FilterDifficultyEasy, FilterType.Difficulty, 3),
    DifficultyMedium(R.string.FilterDifficultyMedium, FilterType.Difficulty, 4),
    DifficultyHard  (R.string.FilterDifficultyHard, FilterType.Difficulty, 5),

    CompletionAll     (R.string.FilterCompletionAll, FilterType.Completion, 7, isDefault = true),
    CompletionUnread  (R.string.FilterCompletionUnread, FilterType.Completion, 8),
    CompletionOpened  (R.string.FilterCompletionOpened, FilterType.Completion, 9),

    AvailabilityAll     (R.string.FilterAvailabilityAll, FilterType.Availability, 11, isDefault = true),
    AvailabilityMember  (R.string.FilterAvailabilityMember, FilterType.Availability, 12),
    AvailabilityFreeUnlockable(R.string.FilterAvailabilityFreeUnlockable, FilterType.Availability, 13),

    SortByDifficulty    (R.string.FilterSortByDifficulty, FilterType.SortBy, 15),
    SortByAlphabet      (R.string.FilterSortByAlphabet, FilterType.SortBy, 16);

    companion object {
        /**
         * Throws NoSuchElementException when no option has that index, such as header index 6;
         * check with exists first or catch.
         */
        fun getFilterAtPosition(position: Int): Filter {
            return Filter.values().first { it.position == position }
        }
        fun exists(position: Int): Boolean {
            return Filter.values().any { it.position == position }
        }
    }
}
