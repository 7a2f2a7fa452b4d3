/*
 * Extends the email edit model with two flags, both false until the fragment evaluates the email's
 * validity.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel

class SignUpLoginModel : EditTextModel() {
    val canCreateAccount: Binder<Boolean> = Binder(false)
    val canLogIn: Binder<Boolean> = Binder(false)
}
