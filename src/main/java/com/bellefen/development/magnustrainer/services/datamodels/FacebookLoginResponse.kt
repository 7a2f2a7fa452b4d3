/*
 * Models the reply to a Facebook login: an optional authentication token, a registration flag, the
 * user and their settings list.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.models.User

data class FacebookLoginResponse(val authenticationToken: String?,
                                 val isRegistered: Boolean,
                                 val user: User,
                                 val settingsList: ArrayList<UserSetting>) {

    class Deserializer : ResponseDeserializable<FacebookLoginResponse> {
        /**
         * Gson matches JSON keys to these property names, and a null parse result throws through
         * the assertion.
         */
        override fun deserialize(content: String): FacebookLoginResponse? = Gson().fromJson(content, FacebookLoginResponse::class.java)!!
    }

}
