/*
 * Holds a mutable top-level key string, exposed to Java callers through the TheoryManagerKt class.
 */
@file:JvmName("TheoryManagerKt")

package com.bellefen.development.magnustrainer.infrastructure

var theoryVersionKey: String = "LessonStorage-ChaptersVersion"
