/*
 * Pairs each reminder kind with a storage key and a number of days between prompts.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

enum class ReminderType(val storageKey: String, val dayBetweenEachPrompt: Int) {
    TrainingReminders("TrainingReminders", 10),
}
