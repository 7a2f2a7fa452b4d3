/*
 * Limits how often the notification permission prompt is shown for each reminder type, by storing
 * the last prompt time in milliseconds under the type's storage key. Because the stored default is
 * 0, the first check always allows a prompt.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import com.bellefen.development.magnustrainer.infrastructure.SimpleStorageLong
import org.joda.time.DateTime

class NotificationPermissionPrompter(val reminderType: ReminderType) {
    // Defaults to 0 when no prompt has been stored yet
    private val lastPrompt = SimpleStorageLong(reminderType.storageKey) { 0L }

    fun wasReminded() {
        val date = DateTime.now()

        lastPrompt.set(date.millis)
    }

    fun canRemind(): Boolean {
        val dateEarlier = DateTime.now().minusDays(reminderType.dayBetweenEachPrompt);
        val lastPromptMillis = lastPrompt.get()
        // For example, with dayBetweenEachPrompt at 3, a prompt made 2 days ago gives false.
        return lastPromptMillis < dateEarlier.millis
    }
}
