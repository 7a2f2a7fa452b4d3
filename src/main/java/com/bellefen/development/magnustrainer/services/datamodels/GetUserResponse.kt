/*
 * Holds user profile fields parsed from JSON by Gson through a Fuel deserializer, and also extends
 * BaseBody.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.services.BaseBody
import java.util.Date

data class GetUserResponse(
        val nickName: String,
        val email: String,
        val countryCode: String?,
        val imageUrl: String?,
        val birthDate: Date?,
        val gender: String?
) : BaseBody()
{


    class Deserializer: ResponseDeserializable<GetUserResponse> {
        override fun deserialize(content: String): GetUserResponse? {
            return Gson().fromJson<GetUserResponse>(content, GetUserResponse::class.java)!!
        }
    }
}
