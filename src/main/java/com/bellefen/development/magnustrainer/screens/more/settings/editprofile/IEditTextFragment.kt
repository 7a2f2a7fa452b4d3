/*
 * Validates the email and password fields of an edit-text screen as the user types, and keeps each
 * field's text and state in the binders of editTextModel. Email input first passes a local format
 * check. It then gets a server check that starts only after the text has stayed unchanged for a
 * second, sends the request off the UI thread and applies the answer on the UI thread. Each change
 * to a validity binder is followed by evaluateValidState, which implementers provide to recompute
 * the screen's overall state. Implementers also supply the connectivity check, the host activity
 * and the user service.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.app.Activity
import android.os.Handler
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.IBaseUIContext
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.shared.INavBar
import com.bellefen.development.magnustrainer.services.IUserService
import com.bellefen.development.magnustrainer.services.datamodels.ValidateEmailBody
import com.bellefen.development.magnustrainer.services.datamodels.ValidateNameBody
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

interface IEditTextFragment : IBaseUIContext, INavBar {

    val editTextModel: EditTextModel
    fun isConnected(): Boolean
    fun getActivity(): Activity?
    val service: IUserService


    /**
     * Blank email is set to WAITING with no network call. Any other text goes through the local
     * check and then the delayed server check.
     */
    fun onEmailEditTextChanged(editText: String) {
        editTextModel.email.set(editText)
        if (editText.isBlank()) {
            editTextModel.emailValidity.set(TextValidationResult.WAITING)
            evaluateValidState()
        } else {
            editTextValidation(editText, Utils::isEmail,
                editTextModel.email, editTextModel.emailValidity, ServerValidationType.Email)
        }
    }

    /**
     * The password is checked locally only: "abcdefgh" (8 characters) is OK, while "abcdefg" (7)
     * is IllegalFormat.
     */
    fun onPasswordEditTextChanged(editText: String) {
        editTextModel.passwordValidity.set(
            when {
                editText.isBlank() -> TextValidationResult.WAITING
                validatePassword(editText) -> TextValidationResult.OK
                else -> TextValidationResult.IllegalFormat
            }
        )
        evaluateValidState()
    }

    /**
     * The field is marked WAITING before checking, so its state stays pending until the local
     * check fails or the server answers.
     */
    fun editTextValidation(
        editText: String,
        clientSideValidation: (String) -> Boolean,
        textBinder: Binder<String>,
        validationBinder: Binder<TextValidationResult>,
        validationType: ServerValidationType
    ) {
        textBinder.set(editText)
        validationBinder.set(TextValidationResult.WAITING)
        evaluateValidState()
        // Only text that passes clientSideValidation reaches the server. A failure sets
        // IllegalFormat at once.
        if (clientSideValidation(editText))
            validateEditTextServerSide(textBinder, validationBinder, validationType)
        else {
            validationBinder.set(TextValidationResult.IllegalFormat)
            evaluateValidState()
        }
    }

    fun evaluateValidState()

    fun validateEditTextServerSide(
        editText: Binder<String>,
        editTextIsValid: Binder<TextValidationResult>,
        serverValidationType: ServerValidationType
    ) {
        // The snapshot is compared after the delay. A newer edit posts its own delayed check, so
        // this callback does nothing and only the latest text is sent.
        val textBeforeDelay = editText.get()

        setProgressBarVisibility(true)
        // Only validate once the text has stayed unchanged for the delay
        Handler().postDelayed({
            // The check is skipped if the text has changed or the fragment no longer has an
            // activity.
            if (editText.get() == textBeforeDelay && getActivity() != null) {
                if (!isConnected()) {
                    editTextIsValid.set(TextValidationResult.InternetError)
                    evaluateValidState()

                    getActivity()?.noInternetAlert()
                    setProgressBarVisibility(false)
                } else
                    handleEditTextValidationResponse(editText, editTextIsValid, serverValidationType)
            }
        }, 1000)

    }


    fun handleEditTextValidationResponse(
        editText: Binder<String>,
        editTextIsValid: Binder<TextValidationResult>,
        validationType: ServerValidationType
    ) {
        val sentText = editText.get()
        doAsync {
            val netResult                  =
                when (validationType){
                    // The text captured before the request is sent; the result applies only to it.
                    ServerValidationType.Email -> service.validateEmail(ValidateEmailBody(sentText))
                    ServerValidationType.Nickname -> service.validateName(ValidateNameBody(sentText))
                }
            val result                      = netResult.statusCode
            uiThread {
                val validationResult =
                    when (result){
                        // Only HTTP 200 with content.isValid true gives OK. A 200 with invalid or
                        // missing content is BadRequest, and any other status is treated as a
                        // connection error and shows the alert.
                        200 -> {
                            val response = netResult.content
                            if (response?.isValid == true)
                                TextValidationResult.OK
                            else
                                TextValidationResult.BadRequest
                        }
                        else -> {
                            getActivity()?.noInternetAlert()
                            TextValidationResult.InternetError
                        }
                    }

                // A reply for outdated text is dropped so it cannot overwrite the state of newer
                // input. The progress bar is hidden either way.
                if (editText.get() == sentText) {
                    editTextIsValid.set(validationResult)
                    evaluateValidState()
                }
                setProgressBarVisibility(false)
            }
        }
    }

    /**
     * "abcd" (4 characters) passes, "abc" fails.
     */
    fun validateNickname(nickname: String) = nickname.length > 3

    fun validatePassword(password: String) = password.length > 7
}
