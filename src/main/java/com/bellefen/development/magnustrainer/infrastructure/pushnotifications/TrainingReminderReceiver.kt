/*
 * Posts the training reminder notification whenever a reminder alarm fires; the intent's contents
 * are never read, so every alarm shows the same title and text.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.bellefen.development.magnustrainer.R

/**
 * Receives the weekly training reminder alarms that setAlarms arms and shows the reminder. The
 * alarms repeat every week by themselves, and setAlarms cancels them when reminders are turned
 * off, so nothing needs re-arming here.
 */
class TrainingReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        val channel = PushNotificationChannel.TrainingReminders
        // The notification id comes from the channel, so every reminder is posted under the same
        // id.
        val data = PushNotificationData(
                context.getString(R.string.SettingsNotificationsDailyTrainingTitle),
                context.getString(R.string.SettingsNotificationsDailyTrainingText),
                channel.notificationId)
        context.showNotification(data, channel, null)
    }
}
