/*
 * Describes a message whose seven fields are all optional; toJson writes every field into a Gson
 * JsonObject, and fromJson reads a JSON string through the nullable getters in Utils, so an absent
 * or JSON-null key becomes a null property.
 */
package com.bellefen.development.tacticsfrenzy.jsonclasses

import com.github.salomonbrys.kotson.jsonObject
import com.google.gson.JsonObject
import org.json.JSONObject

data class GameMessage(val music: Boolean? = null,
                       val sound: Boolean? = null,
                       val route: Int? = null,
                       val filename: String? = null,
                       val screen: String? = null,
                       val loaded: Boolean? = null,
                       val error: String? = null
): ToJson {
    override fun toJson(): JsonObject = jsonObject(
            "music" to music,
            "sound" to sound,
            "route" to route,
            "filename" to filename,
            "screen" to screen,
            "loaded" to loaded,
            "error" to error
    )

    companion object {
        fun fromJson(json: String): GameMessage {
            val jsonObject = JSONObject(json)
            // A key holding another JSON type, such as "route":"3" or a fractional number, throws
            // ClassCastException instead of giving null.
            return GameMessage(
                    jsonObject.getBooleanOrNull("music"),
                    jsonObject.getBooleanOrNull("sound"),
                    jsonObject.getIntOrNull("route"),
                    jsonObject.getStringOrNull("filename"),
                    jsonObject.getStringOrNull("screen"),
                    jsonObject.getBooleanOrNull("loaded"),
                    jsonObject.getStringOrNull("error")
            )
        }
    }
}
