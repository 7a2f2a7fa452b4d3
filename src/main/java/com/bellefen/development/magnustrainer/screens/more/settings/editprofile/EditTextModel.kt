/*
 * Holds the edit-profile form state as observable Binder cells: a text and a validation result for
 * each of nickname, password and email. Every text starts empty and every validity starts at
 * WAITING.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder

/**
 * nicknameValidity is a var, so its whole Binder can be replaced; the other five references are
 * fixed.
 */
open class EditTextModel(val nickname: Binder<String> = Binder(""),
                    var nicknameValidity: Binder<TextValidationResult> = Binder(TextValidationResult.WAITING),
                    val password: Binder<String> = Binder(""),
                    val passwordValidity: Binder<TextValidationResult> = Binder(TextValidationResult.WAITING),
                    val email: Binder<String> = Binder(""),
                    val emailValidity: Binder<TextValidationResult> = Binder(TextValidationResult.WAITING))
