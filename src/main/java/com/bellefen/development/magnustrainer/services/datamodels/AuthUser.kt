/*
 * Holds an auth token, its optional expiry, profile fields and a settings list, all parsed from
 * JSON by a Fuel deserializer backed by Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import android.graphics.Bitmap
import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson
import java.util.ArrayList
import java.util.Date

data class AuthUser(val authToken: String, val name: String, val gameCenterUserId: String, val authId: String, val authTokenExpiry: Date?,
                    val countryCode: String?, val gender: String?, val birthdate: Date?, val imageUrl: String, val image: Bitmap? = null, val settingsList: ArrayList<UserSetting>) {
    class Deserializer : ResponseDeserializable<AuthUser> {
        /**
         * Gson sets fields reflectively, so a key missing from the JSON can leave a non-null
         * property such as name null.
         */
        override fun deserialize(content: String) = Gson().fromJson(content, AuthUser::class.java)!!
    }
}
