/*
 * An exception for course data that could not be parsed, with a fixed tag and message.
 */
package com.bellefen.development.magnustrainer.infrastructure

class CourseDataFailedParsing: Exception() {
    val tag: String = "Course parsing failed"

    override val message: String
        get() = "Could not parse course data, but the JSON is valid"
}
