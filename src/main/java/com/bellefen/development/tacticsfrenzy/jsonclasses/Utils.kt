/*
 * Extension readers on org.json objects that return null for absent or JSON-null keys; the typed
 * getters cast the result of getOrNull, and the list readers pass each array element to a parser
 * the caller supplies.
 */
package com.bellefen.development.tacticsfrenzy.jsonclasses

import org.joda.time.DateTime
import org.json.JSONArray
import org.json.JSONObject

fun JSONObject.getOrNull(key: String): Any? {
    return if (this.has(key) && !this.isNull(key)) {
        this.get(key)
    } else {
        null
    }
}

fun JSONObject.getBooleanOrNull(key: String): Boolean? {
    // The cast accepts null, but a stored value of another type, such as the string "true", throws
    // ClassCastException.
    return this.getOrNull(key) as Boolean?
}


fun JSONObject.getStringOrNull(key: String): String? {
    return this.getOrNull(key) as String?
}

fun JSONObject.getIntOrNull(key: String): Int? {
    return this.getOrNull(key) as Int?
}

fun JSONObject.getDateTimeOrNull(key: String): DateTime? {
    val jsonDateString = this.getOrNull(key) as String?
    return try {
        if (jsonDateString != null && jsonDateString != "null") {
            DateTime.parse(jsonDateString)
        } else {
            null
        }
    } catch (e: Throwable) {
        // The error is built but not thrown; unparsable dates yield null
        Throwable("getDateTimeOrNull: key: $key: datestring: $jsonDateString ${e.message}", e)
        null
    }
}

fun <T> JSONObject.getJSONList(key: String, parser: (JSONObject) -> T): List<T> {
    // Throws JSONException when the key is absent or not an array, or when an element is not an
    // object.
    val jsonList = this.getJSONArray(key)
    val size = jsonList.length()
    return if (size <= 0) {
        listOf()
    } else {
        (0 until size).map { i ->
            val obj = jsonList.getJSONObject(i)
            parser(obj)
        }
    }
}

fun <T> JSONObject.getJSONListOrNull(key: String, parser: (JSONObject) -> T): List<T>? {
    // has is also true for a key holding JSON null, which getJSONArray then rejects.
    return if (this.has(key)) {
        this.getJSONList(key, parser)
    } else {
        null
    }
}
