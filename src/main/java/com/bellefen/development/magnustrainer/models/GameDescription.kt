/*
 * Derives the description-intro string key name from a game name.
 */
package com.bellefen.development.magnustrainer.models

class GameDescription(gameName: String) {
    val intro: String = gameName + "DescriptionIntro"
}
