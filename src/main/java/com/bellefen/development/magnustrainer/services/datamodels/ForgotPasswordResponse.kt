/*
 * Models the forgot-password reply, which Gson parses from the response text through the nested
 * Fuel deserializer.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

/**
 * Gson maps by field name, so the JSON key must match this capitalised name exactly.
 */
data class ForgotPasswordResponse(val ResetUserPasswordCompleted: Boolean) {
    class Deserializer: ResponseDeserializable<ForgotPasswordResponse> {
        override fun deserialize(content: String):ForgotPasswordResponse? = Gson().fromJson(content, ForgotPasswordResponse::class.java)!!
    }
}
