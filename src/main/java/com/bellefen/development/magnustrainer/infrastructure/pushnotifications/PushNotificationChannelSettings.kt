/*
 * Holds one on/off flag for each of the three channels. acceptAll turns all three on, and from
 * copies the matching flags from PushNotificationPreferences.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

data class PushNotificationChannelSettings(val productUpdates: Boolean, val dailyTrainingReminder: Boolean, val eventReminder: Boolean) {
    companion object {
        val acceptAll = PushNotificationChannelSettings(true, true, true)
        fun from(pnp: PushNotificationPreferences): PushNotificationChannelSettings {
            return PushNotificationChannelSettings(pnp.productUpdates, pnp.dailyTrainingReminder, pnp.eventReminder)
        }
    }
}
