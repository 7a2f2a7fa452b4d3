/*
 * Copies the three text values of an EditTextModel into a Serializable value and rebuilds a model
 * from them. Validity results are not carried over, so a rebuilt model starts with every validity
 * at WAITING.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder

import java.io.Serializable

data class EditTextModelSerializable(
        val nickname: String,
        val password: String,
        val email: String
) : Serializable {
    companion object {
        fun newInstance(editTextModel: EditTextModel) = EditTextModelSerializable(
                editTextModel.nickname.get(),
                editTextModel.password.get(),
                editTextModel.email.get()
        )
    }

    /**
     * The nickname is passed by position as the first constructor argument; password and email are
     * passed by name, so nicknameValidity keeps its default.
     */
    fun newEditTextModel() = EditTextModel(
            Binder(nickname),
            password = Binder(password),
            email = Binder(email)
    )
}
