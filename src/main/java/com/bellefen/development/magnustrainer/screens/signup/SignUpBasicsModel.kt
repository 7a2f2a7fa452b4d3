/*
 * Holds the state shared by the sign-up screen and its UI: image and text sub-models, plus a
 * validity flag that starts false.
 */
package com.bellefen.development.magnustrainer.screens.signup

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ImagePickerModel

class SignUpBasicsModel {
    val imagePickerModel = ImagePickerModel()
    val editTextModel = EditTextModel()
    private val isValid = Binder(false)

    /**
     * This returns the Binder itself, so callers change it through set.
     */
    fun isValid() = isValid
}
