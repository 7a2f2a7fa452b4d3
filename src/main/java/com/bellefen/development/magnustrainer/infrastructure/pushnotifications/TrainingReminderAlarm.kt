/*
 * Schedules weekly alarms that broadcast to TrainingReminderReceiver on chosen weekdays at a
 * chosen time. The preferences overload turns the seven day flags into Calendar day numbers and
 * passes them to the second overload. That overload first cancels all seven day alarms, then sets
 * one inexact weekly repeating alarm for each selected day. Each day's PendingIntent uses the day
 * number as its request code, so later calls cancel and replace the same intents.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import org.joda.time.LocalTime
import java.util.Calendar

fun Context.setAlarms(newSettings: PushNotificationPreferences) {
    // Index plus one matches Calendar numbering, so for example only Monday and Friday enabled
    // gives [2, 6].
    val list = listOf(
        newSettings.sunday, // Calendar.SUNDAY == 1  1 based
        newSettings.monday, // 2  .. etc
        newSettings.tuesday,
        newSettings.wednesday,
        newSettings.thursday,
        newSettings.friday,
        newSettings.saturday)
        .mapIndexed { index, b -> index + 1 to b }
        .filter { it.second }
        .map { it.first }

    val remindTime = newSettings.remindTime

    this.setAlarms(newSettings.dailyTrainingReminder, list, remindTime)
}

fun Context.setAlarms(wantsReminders : Boolean, daysOfWeek: List<Int>, time: LocalTime?) {
    val broadcasts = (1..7).map {
        it to PendingIntent.getBroadcast(this, it, Intent(this, TrainingReminderReceiver::class.java), 0)
    }.toMap()

    val alarmMgr = getSystemService(Context.ALARM_SERVICE) as AlarmManager

    // Every day is cancelled first, so days that were switched off, or all days when reminders are
    // disabled, lose their alarms.
    broadcasts.forEach { (_, pendingIntent) ->
        alarmMgr.cancel(pendingIntent)
    }

    if (!wantsReminders) return
    if (time == null) return

    alarmMgr.let {
        val hours = time.hourOfDay
        val mins = time.minuteOfHour
        val dayz = broadcasts.filter{daysOfWeek.contains(it.key)}

        dayz.forEach { (dayId, broadcast) ->
            val timeNow =  System.currentTimeMillis()

            val nextAlarmTime = Calendar.getInstance().let { cal ->
                cal.timeInMillis = timeNow
                // Setting DAY_OF_WEEK keeps the current week, so the result can lie in the past.
                // Seconds and milliseconds stay as they were in timeNow.
                cal.set(Calendar.DAY_OF_WEEK, dayId)
                cal.set(Calendar.HOUR_OF_DAY, hours)
                cal.set(Calendar.MINUTE, mins)
                cal.timeInMillis
            }

            // Despite its name, timeDiff is an absolute trigger time. For example, on Wednesday at
            // 10:00 a Monday 09:00 alarm lands on this week's past Monday, so a week is added.
            val timeDiff = if (timeNow < nextAlarmTime) {
                nextAlarmTime
            } else {
                nextAlarmTime + (AlarmManager.INTERVAL_DAY * 7)
            }

            it.setInexactRepeating(
                AlarmManager.RTC_WAKEUP,
                timeDiff,
                AlarmManager.INTERVAL_DAY * 7,
                broadcast
            )
        }
    }
}
