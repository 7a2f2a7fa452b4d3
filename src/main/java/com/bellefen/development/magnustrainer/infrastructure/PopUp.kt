/*
 * Names each pop-up with the storage key that counts its showings.
 */
package com.bellefen.development.magnustrainer.infrastructure

enum class PopUp(val key: String) {
    Screen50Percent("hasSeen50PercentScreen"),
    ScreenTacticsFrenzyNewPopUp("hasSeenNewGameTacticsFrenzyFragment")
}
