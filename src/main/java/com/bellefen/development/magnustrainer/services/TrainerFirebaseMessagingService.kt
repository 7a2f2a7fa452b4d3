/*
 * Receives Firebase Cloud Messaging callbacks. New registration tokens are stored through the
 * injected settings wrapper. Incoming messages that carry a notification payload are shown on the
 * product updates channel. Dependencies come from the app graph at construction, so both callbacks
 * rely on injection having already run.
 */
package com.bellefen.development.magnustrainer.services

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationChannel
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationData
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.showNotification
import javax.inject.Inject
import javax.inject.Named

class TrainerFirebaseMessagingService : FirebaseMessagingService() {

    @Inject
    @field:Named("pushNotificationSettingsWrapper")
    lateinit var pushNotificationSettingsWrapper: PushNotificationSettingsWrapper

    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    /**
     * Injects in the constructor, before Firebase delivers any callback, so the lateinit fields
     * are set by the time they are used.
     */
    init {
        TrainerApp.graph.inject(this)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        saveToken(token)
    }

    private fun saveToken(token: String?) {
        if (token != null) pushNotificationSettingsWrapper.saveToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        // Data-only messages have no notification part and are dropped here without being shown.
        remoteMessage.notification?.let { notification ->
            showNotification(PushNotificationData(notification.title, notification.body, 1), PushNotificationChannel.ProductUpdates, remoteMessage)
        }
    }

}
