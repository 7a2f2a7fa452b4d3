/*
 * Plain state for the theory intro screen: the text fields start empty, and the category, unlock
 * and resume values are wrapped in Binder, starting at 1, true and false.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import com.bellefen.development.magnustrainer.infrastructure.Binder

class TheoryIntroModel(val has_audio: Boolean) {
    var titleWhite: String = ""
    var titleBlack: String = ""
    var titleSite: String = ""
    var description: String = ""
    var categoryId: Binder<Int> = Binder(1)
    var isUnlocked: Binder<Boolean> = Binder(true)
    var isResume: Binder<Boolean> = Binder(false)
}
