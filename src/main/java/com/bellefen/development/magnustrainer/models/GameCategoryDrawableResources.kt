/*
 * Gives each category three drawable resource ids for its stars: filled, empty, and a large empty
 * variant. Only Calculation and Tactics have their own star shapes; the other five entries reuse
 * the universal set.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * The fields are plain Int resource ids, so the compiler does not check that they name drawables.
 */
enum class GameCategoryDrawableResources(val filledStar: Int, val emptyStar: Int, val emptyStarLarge: Int) {
    Calculation(R.drawable.shape_star_calculation, R.drawable.shape_star_calculation_empty_inverted, R.drawable.shape_star_calculation_empty_inverted_large),
    Endgame(R.drawable.shape_star_universal, R.drawable.shape_star_universal_empty_inverted, R.drawable.shape_star_universal_empty_inverted_large),
    /**
     * Spelled with a capital L; GameCategoryResources refers to it by this name.
     */
    HighLights(R.drawable.shape_star_universal, R.drawable.shape_star_universal_empty_inverted, R.drawable.shape_star_universal_empty_inverted_large),
    Opening(R.drawable.shape_star_universal, R.drawable.shape_star_universal_empty_inverted, R.drawable.shape_star_universal_empty_inverted_large),
    Strategy(R.drawable.shape_star_universal, R.drawable.shape_star_universal_empty_inverted, R.drawable.shape_star_universal_empty_inverted_large),
    Tactics(R.drawable.shape_star_tactics, R.drawable.shape_star_tactics_empty_inverted, R.drawable.shape_star_tactics_empty_inverted_large),
    Universal(R.drawable.shape_star_universal, R.drawable.shape_star_universal_empty_inverted, R.drawable.shape_star_universal_empty_inverted_large),
    ;
}
