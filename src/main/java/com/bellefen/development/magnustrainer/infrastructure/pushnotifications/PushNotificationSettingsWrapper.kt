/*
 * Read-modify-write layer over the injected settings manager: each change reads the current
 * PushNotificationPreferences, copies it with new fields and hands it back through save. It also
 * maps weekday flags to ReminderDays for the reminders screen and gates a notification-permission
 * alert through a per-type prompter. Injection runs in init, before the prompter map below is
 * built, so the manager is ready right after construction.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.content.Context
import android.content.DialogInterface

import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.screens.createreminders.CreateTrainingRemindersState
import com.bellefen.development.magnustrainer.screens.createreminders.ReminderDays

import javax.inject.Inject
import javax.inject.Named

import org.jetbrains.anko.AlertBuilder
import org.jetbrains.anko.alert
import org.joda.time.LocalTime

class PushNotificationSettingsWrapper {
	@Inject
	@field:Named("pushNotificationSettingsManager")
	lateinit var pushNotificationSettingsManager: PushNotificationSettingsManager

	init {
		TrainerApp.graph.inject(this)
	}

	private val reminderPromptTimings: Map<ReminderType, NotificationPermissionPrompter> = mapOf(ReminderType.TrainingReminders to NotificationPermissionPrompter(ReminderType.TrainingReminders))

	fun getRemindersSettings(): CreateTrainingRemindersState {
		val settings = getSettings()

		// Only monday and saturday decide the result; for example monday true and saturday false
		// gives Weekdays, whatever the other days hold.
		val days = if (settings.monday && settings.saturday)
			ReminderDays.Both
		else if (settings.monday)
			ReminderDays.Weekdays
		else if (settings.saturday)
			ReminderDays.Weekends
		else ReminderDays.None

		return CreateTrainingRemindersState(days, settings.remindTime)
	}

	fun saveTrainingReminderTime(reminderDays: ReminderDays, remindTime: LocalTime?) {
		// The seven day flags come from the chosen ReminderDays, and the daily training reminder
		// is switched on for anything but None.
		with(reminderDays.days) {
			saveTrainingReminderTime(reminderDays != ReminderDays.None, monday, tuesday, wednesday, thursday, friday, saturday, sunday, remindTime)
		}
	}

	private fun saveTrainingReminderTime(userWantsNotifications: Boolean, monday: Boolean, tuesday: Boolean, wednesday: Boolean, thursday: Boolean, friday: Boolean, saturday: Boolean
										 , sunday: Boolean, remindTime: LocalTime?) {
		save(getSettings().copy(monday = monday, tuesday = tuesday, wednesday = wednesday, thursday = thursday, friday = friday, saturday = saturday, sunday = sunday,
				remindTime = remindTime, dailyTrainingReminder = userWantsNotifications))
	}

	fun remindIfAllowed(context: Context, rt: ReminderType, ab: AlertBuilder<out DialogInterface>.() -> Unit) {
		// No alert is shown once training reminders are already enabled.
		if (getChannelSettings().dailyTrainingReminder && rt == ReminderType.TrainingReminders)
			return

		// The map holds only TrainingReminders, so any other type finds no prompter and nothing
		// happens.
		reminderPromptTimings[rt]?.let {
			if (it.canRemind()) {
				// The prompt is recorded before the alert is shown, so a later call sees it even
				// if the dialog fails.
				it.wasReminded()
				context.alert(ab).show()
			}
		}
	}

	fun saveUserId(userId: String?) {
		save(getSettings().copy(userId = userId))
	}

	fun saveLanguage(languageCode: String) {
		save(getSettings().copy(languageCode = languageCode))
	}

	fun saveIsMember(isMember: Boolean) {
		save(getSettings().copy(isMember = isMember))
	}

	fun saveToken(token: String) {
		val synced = pushNotificationSettingsManager.isSynced()
		val settings = getSettings()

		// When synced, the current token becomes the old one; otherwise the stored old token is
		// kept, so repeated changes before a sync keep the first one. E.g. synced with A, then B
		// gives push B, old A; unsynced, then C keeps old A.
		val oldToken = if (synced)
			settings.pushToken
		else
			settings.oldToken

        // The new token is compared with the chosen old token, not the current one, so receiving A
        // again while synced on A saves nothing.
        if (token != oldToken) {
            save(settings.copy(pushToken = token, oldToken = oldToken))
        }
	}

	fun saveChannelSettings(channelSettings: PushNotificationChannelSettings) {
		// Only the three channel toggles are replaced; days, time and tokens stay as stored.
		save(getSettings().copy(productUpdates = channelSettings.productUpdates, dailyTrainingReminder = channelSettings.dailyTrainingReminder,
				eventReminder = channelSettings.eventReminder))
	}

	fun changeEventReminderPreference(eventReminder: Boolean) {
		save(getSettings().copy(eventReminder = eventReminder))
	}

	fun changeProductUpdatesPreference(productUpdates: Boolean) {
		save(getSettings().copy(productUpdates = productUpdates))
	}

	private fun getSettings() : PushNotificationPreferences {
		// Reads from the manager on every call, with no cached copy.
		return pushNotificationSettingsManager.currentSettings()
	}

	fun getChannelSettings() : PushNotificationChannelSettings {
		val preferences = pushNotificationSettingsManager.currentSettings()

		return PushNotificationChannelSettings.from(preferences)
	}

	private fun save(newSettings: PushNotificationPreferences) {
		pushNotificationSettingsManager.save(newSettings)
	}
}
