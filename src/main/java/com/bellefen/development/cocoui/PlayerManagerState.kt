package com.bellefen.development.cocoui

/**
 * Compared by value in changeLessonPage, so an equal page keeps the current player.
 */
data class PlayerManagerState(
    val lessonPage: LessonPage
)
