/*
 * Pairs each training category with a light and a dark color resource id.
 */
package com.bellefen.development.magnustrainer.models

import com.bellefen.development.magnustrainer.R

/**
 * Both fields are R.color ids, so each must be resolved through resources to get an actual color.
 */
enum class CategoryColorResources (val light: Int, val dark: Int) {
    Calculation(R.color.calculations_light, R.color.calculations_dark),
    Endgame(R.color.endgame_light, R.color.endgame_dark),
    HighLights(R.color.highlights_light, R.color.highlights_dark),
    Opening(R.color.opening_light, R.color.opening_dark),
    Strategy(R.color.strategy_light, R.color.strategy_dark),
    Tactics(R.color.tactics_light, R.color.tactics_dark),
    Universal(R.color.universal_light, R.color.universal_dark)
}
