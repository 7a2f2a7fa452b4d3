/*
 * Gives each category, plus a locked state, three color resource ids for the start, center and end
 * of a background gradient.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * triple holds R.color ids rather than color values, so each one must be resolved through
 * resources before use. The order is first start, then center, then end.
 */
enum class BackgroundGradient (val triple: Triple<Int, Int, Int>) {
    UniversalGradient(Triple(R.color.universal_start, R.color.universal_center , R.color.universal_end)),
    HighlightsGradient(Triple(R.color.highlights_start, R.color.highlights_center , R.color.highlights_end)),
    TacticsGradient(Triple(R.color.tactics_start, R.color.tactics_center , R.color.tactics_end)),
    StrategyGradient(Triple(R.color.strategy_start, R.color.strategy_center, R.color.strategy_end)),
    CalculationGradient(Triple(R.color.calculation_start, R.color.calculation_center , R.color.calculation_end)),
    EndgameGradient(Triple(R.color.endgame_start, R.color.endgame_center , R.color.endgame_end)),
    OpeningGradient(Triple(R.color.opening_start, R.color.opening_center , R.color.opening_end)),
    LockedGradient(Triple(R.color.locked_start, R.color.locked_center , R.color.locked_end)),
}
