/*
 * Declares what a lesson-category tab host must provide: the list adapter, category data and tab
 * position it holds, the managers and font crawler it supplies, its Activity, and a handler that
 * opens a lesson's introduction.
 */
package com.bellefen.development.magnustrainer.screens.topbar.lessoncategory

import android.app.Activity
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.screens.IBaseUIContext
import com.bellefen.development.magnustrainer.services.datamodels.TheoryCategoryModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

/**
 * Interface defining what the Context of this fragment needs to provide (to ensure all handling is done here)
 */
interface ILessonCategoryTabContext : IBaseUIContext {
    /**
     * Set by LessonCategoryTabUI.createView when the view is built, so it stays null before then.
     */
    var lessonListAdapter: LessonCategoryListAdapter<in ILessonCategoryTabContext>?
    var chaptersData: TheoryCategoryModel?
    var position : Int
    val categoryManager: CategoryManager
    val theoryManager: TheoryManager
    val fontChangeCrawler: FontChangeCrawler
    fun activity(): Activity
    fun openTheoryIntroduction(lesson : TheoryModel)
}
