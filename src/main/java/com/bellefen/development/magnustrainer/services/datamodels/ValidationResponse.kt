/*
 * Parses a JSON reply carrying one isValid flag. If Gson returns null, as on empty content, the
 * deserializer throws NullPointerException.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class ValidationResponse(val isValid: Boolean) {

  class Deserializer : ResponseDeserializable<ValidationResponse> {
    override fun deserialize(content: String) = Gson().fromJson(content, ValidationResponse::class.java)!!
  }
}
