/*
 * Holds the bindable state of the forgot-password screen. It adds to EditTextModel an overall
 * validity flag, the result of the last send, and resource ids for the button label, helper
 * message and message colour.
 */
package com.bellefen.development.magnustrainer.screens.forgotpassword

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult

/**
 * Each field starts idle: not valid, request WAITING, send label and grey helper text.
 */
data class ForgotPasswordModel (
    val isValid: Binder<Boolean> = Binder(false),
    val requestValidity: Binder<TextValidationResult> = Binder(TextValidationResult.WAITING),

    val buttonText: Binder<Int> = Binder(R.string.ForgotpasswordButtonSend),
    val message: Binder<Int> = Binder(R.string.ForgotpasswordEmailHelper),
    val messageColor: Binder<Int> = Binder(R.color.medium_grey)

): EditTextModel()
