/*
 * Keeps a tab's category data in an observable Binder alongside the membership flag, and derives
 * the game category from that data's name.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import javax.inject.Inject
import javax.inject.Named

class LessonCategoryModel(data : TheoryCategoryModel?,
                          val isMember : Binder<Boolean>) {

    @Inject @field:Named("theoryManager") lateinit var theoryManager: TheoryManager

    init {
        // Fills theoryManager during construction, so it is ready before openTheoryIntroduction
        // reads it.
        TrainerApp.graph.inject(this)
    }

    var data : Binder<TheoryCategoryModel?> = Binder(data)

    /**
     * With null data the highlights title is used as the name; if valueOf then returns null,
     * Universal is used.
     */
    val category : GameCategoryIdentifier get() =
        GameCategoryIdentifier.valueOf(
                data.get()?.name ?: TrainerApp.getStringById(R.string.CategoryTitleHighlights)) ?: GameCategoryIdentifier.Universal

    /**
     * Called from the fragment's onDestroy to unbind everything bound to data.
     */
    fun cleanUp() {
        data.unBindAll()
    }
}
