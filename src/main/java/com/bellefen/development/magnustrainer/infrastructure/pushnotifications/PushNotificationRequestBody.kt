/*
 * Carries the preferences in the shape the JSON request needs, with remindTime already a string
 * and no userId.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.google.gson.GsonBuilder

data class PushNotificationRequestBody(
        val monday: Boolean,
        val tuesday: Boolean,
        val wednesday: Boolean,
        val thursday: Boolean,
        val friday: Boolean,
        val saturday: Boolean,
        val sunday: Boolean,
        val remindTime: String?,
        val languageCode: String,
        val isMember: Boolean,
        val TZOffset: Int,
        var productUpdates: Boolean,
        var dailyTrainingReminder: Boolean,
        var eventReminder: Boolean,
        val pushToken: String?,
        val oldToken: String?
) {
    /**
     * serializeNulls writes a null remindTime, pushToken or oldToken as an explicit JSON null
     * instead of leaving the key out. Keys follow the property names, such as TZOffset.
     */
    fun toJsonBody(): String = GsonBuilder().serializeNulls().create().toJson(this)
}
