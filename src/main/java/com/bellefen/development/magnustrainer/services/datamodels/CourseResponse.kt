/*
 * Models a course listing reply, which the nested Fuel deserializer parses from the raw JSON text
 * with Gson.
 */
package com.bellefen.development.magnustrainer.services.datamodels

import com.github.kittinunf.fuel.core.ResponseDeserializable
import com.google.gson.Gson

data class CourseResponse(var version: String, var tabs: Array<Course>?) {
    class Deserializer: ResponseDeserializable<CourseResponse> {
        /**
         * The non-null assertion makes a null Gson result throw NullPointerException instead of
         * returning null to Fuel.
         */
        override fun deserialize(content: String):CourseResponse? = Gson().fromJson(content, CourseResponse::class.java)!!
    }
}
