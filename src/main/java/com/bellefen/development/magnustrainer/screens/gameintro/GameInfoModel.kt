/*
 * Holds the game resources that the intro screen reads to build its layout.
 */
package com.bellefen.development.magnustrainer.screens.gameintro

import com.bellefen.development.magnustrainer.models.GameResources

data class GameInfoModel(
    val gameResources: GameResources) {
}
