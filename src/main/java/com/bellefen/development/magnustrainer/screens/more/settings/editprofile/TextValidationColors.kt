/*
 * Picks an Android color resource id for each TextValidationResult, so that one instance can tint
 * a field's text and another its underline. Constructor defaults give red for the error states and
 * medium grey for the rest. The companion presets override these defaults per field and per part.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.R

data class TextValidationColors(private val IllegalFormat: Int = R.color.red,
                                private val BadRequest: Int = R.color.red,
                                private val InternetError: Int = R.color.red,
                                private val ExoticError: Int = InternetError,
                                private val NotChecked: Int = R.color.medium_grey,
                                private val OK: Int = R.color.medium_grey,
                                private val NotSent: Int = R.color.medium_grey) {

    fun getColor(textValidationResult: TextValidationResult): Int {
        // The when has no else branch, so adding a TextValidationResult constant breaks
        // compilation here until it is mapped; WAITING reads the NotChecked field.
        return when (textValidationResult) {
            TextValidationResult.WAITING -> NotChecked
            TextValidationResult.OK -> OK
            TextValidationResult.IllegalFormat -> IllegalFormat
            TextValidationResult.BadRequest -> BadRequest
            TextValidationResult.InternetError -> InternetError
            TextValidationResult.ExoticError -> ExoticError
            TextValidationResult.NotSent -> NotSent
        }
    }


    companion object {
        /**
         * Only two colors are set here, so BadRequest shows medium grey like OK while both network
         * errors keep the red default.
         */
        val SIGNUP_LOGIN_EMAIL_TEXT = TextValidationColors(IllegalFormat = R.color.red, BadRequest = R.color.medium_grey)
        /**
         * Line presets use dark grey for WAITING and OK but medium grey for NotSent, so NotSent
         * looks different from the other non-error states.
         */
        val SIGNUP_LOGIN_EMAIL_LINE = TextValidationColors(IllegalFormat = R.color.red, BadRequest = R.color.dark_grey, InternetError = R.color.red, ExoticError = R.color.red, NotChecked = R.color.dark_grey, OK = R.color.dark_grey, NotSent = R.color.medium_grey)

        val SIGNUP_NICKNAME_TEXT = TextValidationColors(IllegalFormat = R.color.red, BadRequest = R.color.red, InternetError = R.color.red, ExoticError = R.color.red, NotChecked = R.color.medium_grey, OK = R.color.medium_grey, NotSent = R.color.medium_grey)
        val SIGNUP_NICKNAME_LINE = TextValidationColors(IllegalFormat = R.color.red, BadRequest = R.color.red, InternetError = R.color.red, ExoticError = R.color.red, NotChecked = R.color.dark_grey, OK = R.color.dark_grey, NotSent = R.color.medium_grey)

        val SIGNUP_PASSWORD_TEXT = TextValidationColors(IllegalFormat = R.color.red, BadRequest = R.color.red, InternetError = R.color.red, ExoticError = R.color.red, NotChecked = R.color.medium_grey, OK = R.color.medium_grey, NotSent = R.color.medium_grey)
        val SIGNUP_PASSWORD_LINE = TextValidationColors(IllegalFormat = R.color.red, BadRequest = R.color.red, InternetError = R.color.red, ExoticError = R.color.red, NotChecked = R.color.dark_grey, OK = R.color.dark_grey, NotSent = R.color.medium_grey)
    }
}
