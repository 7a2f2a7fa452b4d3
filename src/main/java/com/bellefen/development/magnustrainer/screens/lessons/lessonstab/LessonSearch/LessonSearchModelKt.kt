/*
 * Turns a null LessonsAndTags into LessonsAndTags.default.
 */
@file:JvmName("LessonSearchModelKt")

package com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonSearch

fun LessonsAndTags?.orDefault(): LessonsAndTags {
    return this ?: LessonsAndTags.default
}
