/*
 * Lists what the theory intro screen needs from its host: a category manager, plus actions to
 * start the lesson or buy a membership.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.screens.IBaseUIContext

interface ITheoryIntroContext : IBaseUIContext {

    val categoryManager: CategoryManager

    fun startLesson()
    fun purchaseMembership()
}
