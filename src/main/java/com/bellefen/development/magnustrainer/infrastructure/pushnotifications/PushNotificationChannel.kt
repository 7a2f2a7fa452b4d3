/*
 * Defines the three notification channels, each with a display name, a description string resource
 * and notification id 1, 2 or 3. Since channelId defaults to channelName, the display name also
 * serves as the id.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.bellefen.development.magnustrainer.R

enum class PushNotificationChannel(val channelName: String, val descriptionId: Int, val notificationId: Int, val channelId: String = channelName) {
    TrainingReminders("Daily Training Reminder", R.string.SettingsNotificationsDailyTrainingTitle, 1),
    EventReminders("Event Reminders", R.string.SettingsNotificationsEventTitle, 2),
    ProductUpdates("Product Updates", R.string.SettingsNotificationsProductTitle, 3);
}
