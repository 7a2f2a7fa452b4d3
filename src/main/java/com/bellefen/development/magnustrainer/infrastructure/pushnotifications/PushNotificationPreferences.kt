/*
 * Holds a user's push-notification choices and converts them in two ways. toSettings copies every
 * field into a PushNotificationSettings, splits the reminder time into hour and minute, and adds a
 * synced flag that the caller passes in. toRequestBody maps the same values, except userId, into a
 * PushNotificationRequestBody and returns it as JSON. On that path it formats the reminder time as
 * a date-time string and sends the language code "nb" as "no".
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

/**
 * Every property has a default except TZOffset, so each construction must supply it. The three
 * topic flags are var, so they can be changed on an existing instance.
 */
data class PushNotificationPreferences(
        val monday: Boolean = false,
        val tuesday: Boolean = false,
        val wednesday: Boolean = false,
        val thursday: Boolean = false,
        val friday: Boolean = false,
        val saturday: Boolean = false,
        val sunday: Boolean = false,
        val remindTime: LocalTime? = null,
        val languageCode: String = "en",
        val isMember: Boolean = false,
        val TZOffset: Int,
        var productUpdates: Boolean = false,
        var dailyTrainingReminder: Boolean = false,
        var eventReminder: Boolean = false,
        val pushToken: String? = null,
        val oldToken: String? = null,
        val userId: String? = null
) {

    /**
     * A null remindTime gives null for both remindTimeHours and remindTimeMinutes. synced is not
     * part of the preferences and comes only from the argument.
     */
    fun toSettings(synced: Boolean): PushNotificationSettings {
        return PushNotificationSettings(
                monday = monday,
                tuesday = tuesday,
                wednesday = wednesday,
                thursday = thursday,
                friday = friday,
                saturday = saturday,
                sunday = sunday,
                remindTimeHours = remindTime?.hourOfDay,
                remindTimeMinutes = remindTime?.minuteOfHour,
                languageCode = languageCode,
                isMember = isMember,
                TZOffset = TZOffset,
                pushToken = pushToken,
                oldToken = oldToken,
                userId = userId,
                synced = synced,
                productUpdates = productUpdates,
                dailyTrainingReminder = dailyTrainingReminder,
                eventReminder = eventReminder
        )
    }

    /** Builds a PushNotificationRequestBody from these preferences and returns it as JSON. */
    fun toRequestBody(): String =
            PushNotificationRequestBody(
                            monday = monday,
                            tuesday = tuesday,
                            wednesday = wednesday,
                            thursday = thursday,
                            friday = friday,
                            saturday = saturday,
                            sunday = sunday,
                            remindTime = remindTime?.let {
                                // Pins the time to 2000-01-01 so that Joda prints an ISO local
                                // date-time. For example, 07:30 becomes "2000-01-01T07:30:00.000",
                                // and any seconds are dropped.
                                LocalDateTime(2000, 1, 1, it.hourOfDay, it.minuteOfHour).toString()
                            },
                            languageCode = if (languageCode == "nb") "no" else languageCode,
                            isMember = isMember,
                            TZOffset = TZOffset,
                            productUpdates = productUpdates,
                            dailyTrainingReminder = dailyTrainingReminder,
                            eventReminder = eventReminder,
                            pushToken = pushToken,
                            oldToken = oldToken
                    )
                    .toJsonBody()
}
