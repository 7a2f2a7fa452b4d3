/*
 * Turns a body object's final member properties into name/value pairs, formatting dates as UTC
 * strings and JSON objects as text.
 */
package com.bellefen.development.magnustrainer.services

import com.google.gson.JsonObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.reflect.full.memberProperties

open class BaseBody {

    companion object {
        /**
         * A literal 'Z' plus the UTC zone means the epoch Date formats as 1970-01-01T00:00:00Z.
         */
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'").apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }
    }

    inline fun <reified T: Any> props(instance: T): List<Pair<String, Any?>> {
        // Because T is reified, the properties come from the static type passed in.
        return T::class.memberProperties.filter { it.isFinal }
            .map {
                val value = it.get(instance)
                val resolvedValue = when (value) {
                    is Date -> sdf.format(value)
                    is JsonObject -> value.toString()
                    else -> value
                }
                it.name to resolvedValue
            }
    }

}
