/*
 * Parses JSON into a list of UserSetting entries via Gson for a Fuel deserializer.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class GetUserSettingsResponse(
        val settingsList: List<UserSetting>
)
{


        class Deserializer: ResponseDeserializable<GetUserSettingsResponse> {
            override fun deserialize(content: String): GetUserSettingsResponse? {
                // Empty content yields null from Gson, which the !! turns into an exception.
                return Gson().fromJson<GetUserSettingsResponse>(content, GetUserSettingsResponse::class.java)!!
            }
        }
}
