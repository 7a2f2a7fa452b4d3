/*
 * Turns a TextValidationResult into user-facing text through Resources; by default only
 * InternetError and ExoticError have a string, and both use R.string.InternetError.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.res.Resources

import com.bellefen.development.magnustrainer.R

data class TextValidationMessages(private val IllegalFormat: Int? = null,
                                  private val BadRequest: Int? = null,
                                  private val InternetError: Int = R.string.InternetError,
                                  private val ExoticError: Int = R.string.InternetError,
                                  private val NotChecked: Int? = null,
                                  private val OK: Int? = null,
                                  private val NotSent: Int? = null) {

    fun getMessage(resources: Resources, textValidationResult: TextValidationResult): String {
        // Despite its name, id holds the finished string: a null resource id skips getString and
        // becomes "", so the default instance returns "" for OK.
        val id = when (textValidationResult) {
            TextValidationResult.WAITING -> NotChecked
            TextValidationResult.OK -> OK
            TextValidationResult.IllegalFormat -> IllegalFormat
            TextValidationResult.BadRequest -> BadRequest
            TextValidationResult.InternetError -> InternetError
            TextValidationResult.ExoticError -> ExoticError
            TextValidationResult.NotSent -> NotSent
        }?.let { resources.getString(it) } ?: ""
        return id
    }
}
