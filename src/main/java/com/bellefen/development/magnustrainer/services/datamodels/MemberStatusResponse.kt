/*
 * Parses a membership status response into its isMember flag, using a Gson-backed Fuel
 * deserializer.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class MemberStatusResponse(val isMember: Boolean) {

    class Deserializer : ResponseDeserializable<MemberStatusResponse> {
        /**
         * If the isMember key is missing, the flag stays false, so an absent key reads as not a
         * member.
         */
        override fun deserialize(content: String): MemberStatusResponse = Gson().fromJson(content, MemberStatusResponse::class.java)
    }

}
