/*
 * Common contract for the classes here that build a Gson JsonObject of their fields.
 */
package com.bellefen.development.tacticsfrenzy.jsonclasses

import com.google.gson.JsonObject

interface ToJson {
    fun toJson(): JsonObject
}
