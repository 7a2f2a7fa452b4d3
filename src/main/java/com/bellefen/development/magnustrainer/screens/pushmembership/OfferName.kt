/*
 * Names three offers, each holding an integer id equal to its suffix.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

enum class OfferName(val id: Int) {
    wcc15(15),
    wcc25(25),
    wcc50(50)
}
