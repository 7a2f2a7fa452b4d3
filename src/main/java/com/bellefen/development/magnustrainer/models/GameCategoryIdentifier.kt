/*
 * Lists the game categories, each with a title string resource, an optional numeric id and its
 * styling resources; from maps a numeric id back to a category.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * pair is a var, so reassigning it at runtime changes what from returns for every caller.
 */
enum class GameCategoryIdentifier(var pair: Pair<Int, Int?>, val gameCategoryResources: GameCategoryResources) {
    /**
     * ForYou has a null id, so from never matches it directly and returns it only as the fallback.
     */
    ForYou          (R.string.CategoryTitleForYou to null, GameCategoryResources.Universal),
    Universal       (R.string.CategoryTitleUniversal to 1, GameCategoryResources.Universal),
    Endgame         (R.string.CategoryTitleEndgame to 2, GameCategoryResources.Endgame),
    Strategy        (R.string.CategoryTitleStrategy to 3, GameCategoryResources.Strategy),
    Tactics         (R.string.CategoryTitleTactics to 4, GameCategoryResources.Tactics),
    Calculations    (R.string.CategoryTitleCalculations to 5, GameCategoryResources.Calculations),
    Opening         (R.string.CategoryTitleOpening to 6, GameCategoryResources.Opening),
    Highlights      (R.string.CategoryTitleHighlights to 7, GameCategoryResources.Highlights),
    ;
    companion object {
        /**
         * Returns the entry whose id equals findValue, else ForYou; 4 gives Tactics, 0 or 8 gives
         * ForYou.
         */
        fun from(findValue: Int): GameCategoryIdentifier = GameCategoryIdentifier.values().find { it.pair.second == findValue } ?: ForYou
    }
}
