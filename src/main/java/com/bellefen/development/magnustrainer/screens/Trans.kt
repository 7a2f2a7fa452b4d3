/*
 * Fixed set of constants, each paired with a distinct string id.
 */
package com.bellefen.development.magnustrainer.screens

enum class Trans(val id: String) {
    Prev("prev-trans"),
    Other("other-trans"),
    Game("game-trans"),
    Theory("theory-trans"),
    /**
     * Its id ends in filters, not trans.
     */
    Filters("theory-filters"),
    Membership("membership-trans"),
    Lives("lives-trans"),
    Login("login-trans"),
    Nav("nav-trans"),
}
