/*
 * Holds the game category identifier that a category tab builds its UI from.
 */
package com.bellefen.development.magnustrainer.screens.games.gamecategory

import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier

data class GameCategoryTabModel(
        val gameCategoryIdentifier: GameCategoryIdentifier
)
