/*
 * Parses a JSON response body into one integer field through a Fuel deserializer backed by Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.services.BaseBody

data class ActivateVerizonTrailResponse(val someValue: Int): BaseBody() {
    class Deserializer : ResponseDeserializable<ActivateVerizonTrailResponse> {
        /**
         * The !! throws when Gson returns null, as it does for empty content.
         */
        override fun deserialize(content: String) = Gson().fromJson(content, ActivateVerizonTrailResponse::class.java)!!
    }
}
