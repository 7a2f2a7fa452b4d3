package com.bellefen.development.magnustrainer.screens.lessons.lessonstab

/**
 * Deals with the UI events thrown by the UI class.
 */
interface ILessonTabUI {
    /**
     * Called with the index of the selected page; index 0 is treated as the For you tab.
     */
    fun pageAt(p:Int)
}
