/*
 * Extends the shared edit-text model with a canLogIn flag, which starts false until
 * evaluateValidState sets it.
 */
package com.bellefen.development.magnustrainer.screens.signin

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel

class SignInModel: EditTextModel() {
    val canLogIn: Binder<Boolean> = Binder(false)
}
