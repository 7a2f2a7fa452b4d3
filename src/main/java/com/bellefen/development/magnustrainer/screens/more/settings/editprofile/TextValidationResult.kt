/*
 * Validation states of a text field; isError marks the four failure states.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

enum class TextValidationResult(val isError: Boolean) {
    NotSent(false),
    WAITING(false),
    OK(false),
    IllegalFormat(true),
    BadRequest(true),
    InternetError(true),
    ExoticError(true)
}
