/*
 * Builds a PushNotificationsModel for a ViewModelProvider from the pushNotifications flag and
 * channel settings fixed at construction; any requested class gets this model, cast without a
 * check.
 */
package com.bellefen.development.magnustrainer.screens.pushnotifications

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannelSettings

class PushNotificationsModelFactory(val pushNotifications: Boolean, val channelSettings: PushNotificationChannelSettings) : ViewModelProvider.Factory {
    @Suppress("unchecked_cast")
    override fun <T : ViewModel> create(modelClass: Class<T>) = PushNotificationsModel(pushNotifications, channelSettings) as T
}
