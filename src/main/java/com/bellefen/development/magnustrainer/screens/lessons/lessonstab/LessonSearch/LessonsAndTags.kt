/*
 * Holds the lessons and tag names as two separate lists, with a shared instance that has both
 * lists empty.
 */
package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

import com.bellefen.development.magnustrainer.infrastructure.AugmentedTheoryModel

data class LessonsAndTags(
    val lessons: List<AugmentedTheoryModel>,
    val tags: List<String>
) {
    companion object {
        val default = LessonsAndTags(emptyList(), emptyList())
    }
}
