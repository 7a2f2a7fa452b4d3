/*
 * Bundles, for each category, a background gradient, colour resources and star drawables, so a
 * GameCategoryIdentifier entry reaches all its styling through one reference. Entry names follow
 * GameCategoryIdentifier, while the referenced enums keep their own spellings.
 */
package com.bellefen.development.magnustrainer.models

enum class GameCategoryResources(val backgroundGradient: BackgroundGradient, val categoryColorResources: CategoryColorResources, val gameCategoryDrawables: GameCategoryDrawableResources) {
    /**
     * ForYou uses exactly the same three resources as Universal.
     */
    ForYou(BackgroundGradient.UniversalGradient, CategoryColorResources.Universal, GameCategoryDrawableResources.Universal),
    Universal(BackgroundGradient.UniversalGradient, CategoryColorResources.Universal, GameCategoryDrawableResources.Universal),
    Endgame(BackgroundGradient.EndgameGradient, CategoryColorResources.Endgame, GameCategoryDrawableResources.Endgame),
    Strategy(BackgroundGradient.StrategyGradient, CategoryColorResources.Strategy, GameCategoryDrawableResources.Strategy),
    Tactics(BackgroundGradient.TacticsGradient, CategoryColorResources.Tactics, GameCategoryDrawableResources.Tactics),
    /**
     * Points to the singular Calculation entries in the colour and drawable enums.
     */
    Calculations(BackgroundGradient.CalculationGradient, CategoryColorResources.Calculation, GameCategoryDrawableResources.Calculation),
    Opening(BackgroundGradient.OpeningGradient, CategoryColorResources.Opening, GameCategoryDrawableResources.Opening),
    /**
     * Points to the HighLights entries, spelled with a capital L, in the colour and drawable
     * enums.
     */
    Highlights(BackgroundGradient.HighlightsGradient, CategoryColorResources.HighLights, GameCategoryDrawableResources.HighLights),
    ;
}
