package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder

import java.io.Serializable

data class EditTextModelSerializable(
        val nickname: String,
        val password: String,
        val email: String
) : Serializable {
    companion object {
        /**
         * The casts throw if a binder holds null.
         */
        fun newInstance(editTextModel: EditTextModel) = EditTextModelSerializable(
                editTextModel.nickname.get() as String,
                editTextModel.password.get() as String,
                editTextModel.email.get() as String
        )
    }

    /**
     * Only the three strings are restored; the validity binders restart at WAITING.
     */
    fun newEditTextModel() = EditTextModel(
            Binder(nickname),
            password = Binder(password),
            email = Binder(email)
    )
}
