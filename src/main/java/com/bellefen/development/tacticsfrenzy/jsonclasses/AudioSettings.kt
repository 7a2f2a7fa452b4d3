/*
 * Holds the music and sound toggles, both on by default, writing them as a Gson JsonObject and
 * reading them back from a JSON string with org.json.
 */
package com.bellefen.development.tacticsfrenzy.jsonclasses

import com.github.salomonbrys.kotson.jsonObject
import com.google.gson.JsonObject
import org.json.JSONObject

data class AudioSettings(val music: Boolean = true, val sound: Boolean = true): ToJson {
    override fun toJson(): JsonObject = jsonObject(
            "music" to music,
            "sound" to sound
    )

    companion object {
        fun fromJson(json: String): AudioSettings {
            val jsonObject = JSONObject(json)
            // getBoolean throws JSONException when either key is missing.
            val music = jsonObject.getBoolean("music")
            val sound = jsonObject.getBoolean("sound")
            return AudioSettings(music, sound)
        }
    }
}
