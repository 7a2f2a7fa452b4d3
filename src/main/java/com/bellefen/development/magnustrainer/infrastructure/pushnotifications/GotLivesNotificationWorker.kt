/*
 * Schedules one delayed notification telling the user their lives are refilled, using WorkManager.
 * Scheduling, cancelling and preference changes go through the companion object, which reaches
 * WorkManager with the context held by TrainerApp and does nothing when that context is null. All
 * pending work carries one tag, so cancelling by that tag clears every earlier schedule. When the
 * delay ends, doWork posts the notification on the EventReminders channel.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.content.Context
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkRequest
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import java.util.concurrent.TimeUnit

class GotLivesNotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
    val data = PushNotificationData(context.getString(R.string.ReminderLivesTitle), context.getString(R.string.ReminderLivesSubtitle), PushNotificationChannel.EventReminders.notificationId)

    companion object {
        fun cancelAllWorkers() {
            getContext()?.let {
                WorkManager.getInstance(it).cancelAllWorkByTag(GotLivesNotificationWorker.tag)
            }
        }

        val tag: String = Workers.LivesRefilled.tag

        // Turning event reminders off drops any pending notification; turning them on schedules
        // nothing until the next call to updateTimeUntilLivesRefilled.
        fun updatePreference(newSettings: PushNotificationPreferences) {
            if (!newSettings.eventReminder) {
                cancelAllWorkers()
            }
        }

        // Cancelling first means each call replaces the earlier schedule; for example, msDelay
        // 90000 posts the notification about 90 seconds later.
        fun updateTimeUntilLivesRefilled(msDelay: Int, enabled: Boolean) {
            getContext()?.let {
                cancelAllWorkers()

                // This returns from the whole function, because let is inline, so a disabled call
                // only cancels.
                if (!enabled) return

                val workRequest: WorkRequest = OneTimeWorkRequest.Builder(GotLivesNotificationWorker::class.java)
                        .setInitialDelay(msDelay.toLong(), TimeUnit.MILLISECONDS)
                        .addTag(tag)
                        .build()

                WorkManager.getInstance(it).enqueue(workRequest)
            }
        }

        private fun getContext(): Context? {
            return TrainerApp.context?.get()
        }
    }

    override fun doWork(): Result {
        val context = applicationContext
        context.showNotification(data, PushNotificationChannel.EventReminders, null)
        // The work always reports success, so WorkManager never retries it.
        return Result.success()
    }
}
