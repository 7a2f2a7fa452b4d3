/*
 * Selects which server check handleEditTextValidationResponse calls: email or name validation.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

enum class ServerValidationType {
    Email,
    Nickname
}
