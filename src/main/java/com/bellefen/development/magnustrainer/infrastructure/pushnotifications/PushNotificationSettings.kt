/*
 * An immutable record of a user's push notification choices: per-weekday flags, an optional
 * reminder hour and minute, language, membership, timezone offset, channel toggles, tokens and
 * user id. toPreferences turns it into a PushNotificationPreferences, merging the hour and minute
 * into one LocalTime and leaving synced behind.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import org.joda.time.LocalTime

data class PushNotificationSettings(val monday: Boolean = false,
									val tuesday: Boolean = false,
									val wednesday: Boolean = false,
									val thursday: Boolean = false,
									val friday: Boolean = false,
									val saturday: Boolean = false,
									val sunday: Boolean = false,
									val remindTimeHours: Int? = null,
									val remindTimeMinutes: Int? = null,
									val languageCode: String = "en",
									val isMember: Boolean = false,
									val TZOffset: Int = 0,
									val productUpdates: Boolean = false,
									val dailyTrainingReminder: Boolean = false,
									val eventReminder: Boolean = false,
									val pushToken: String? = null,
									val oldToken: String? = null,
									val userId: String? = null,
									val synced: Boolean = false) {

	companion object {
		/**
		 * Every field keeps its default (no days, no time, "en") except synced, which is true.
		 */
		val DEFAULT = PushNotificationSettings(synced = true)
    }

    /**
     * Only the token's presence is checked; every other field is ignored.
     */
    fun shouldSyncToServer() : Boolean {
        return pushToken != null
    }

    fun toPreferences(): PushNotificationPreferences {
		val time = hoursMinutesToLocalTime(remindTimeHours, remindTimeMinutes);

        return PushNotificationPreferences(monday, tuesday, wednesday, thursday, friday, saturday, sunday, time, languageCode, isMember, TZOffset,
                productUpdates, dailyTrainingReminder, eventReminder, pushToken, oldToken, userId)
    }

	/**
	 * Both parts must be present, so an hour with a null minute gives a null time; Joda's
	 * LocalTime throws on out-of-range values such as hour 24.
	 */
	private fun hoursMinutesToLocalTime(hours: Int?, minutes: Int?): LocalTime? {
		return if (hours != null && minutes != null) LocalTime(hours, minutes) else null
	}
}
