/*
 * Lists the three main menu options, each pairing an id string with its label's string resource.
 */
package com.bellefen.development.magnustrainer.screens.shared

import com.bellefen.development.magnustrainer.R

enum class Task(val id: String, val textResource: Int) {
    USER("User", R.string.OptionUser),
    GAMES("Games", R.string.OptionGames),
    LESSONS("Lessons", R.string.OptionLessons)
}
