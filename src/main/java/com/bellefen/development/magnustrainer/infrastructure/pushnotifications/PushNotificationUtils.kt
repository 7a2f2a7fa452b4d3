/*
 * Builds and posts local notifications that open the splash screen, and registers the channels
 * those notifications are posted to. showNotification gets a builder from notificationBuilder,
 * which wraps an Intent for SplashActivity in a PendingIntent keyed by the notification id, and
 * then posts the result under that same id. On Android O and later a notification is only shown on
 * a channel that already exists, so initializeNotificationChannels has to run before
 * showNotification there.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Parcelable
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity

fun Context.notificationBuilder(data: PushNotificationData, pnc: PushNotificationChannel, parcel: Parcelable?): NotificationCompat.Builder? {

    // NEW_TASK together with CLEAR_TASK starts SplashActivity in a fresh task and clears any
    // activities already in it, so a tap on the notification starts the app again from the splash
    // screen.
    val nextIntent = Intent(this, SplashActivity::class.java).apply {
        flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
    }

    nextIntent.putExtra("REMOTE_NOTIFICATION_KEY", parcel)

    // Passing notificationId as the request code gives each notification id its own PendingIntent.
    // FLAG_UPDATE_CURRENT replaces the extras when an id is reused, so the newest parcel is the
    // one delivered.
    val pendingIntent: PendingIntent = PendingIntent.getActivity(this, data.notificationId, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT)
    val builder = NotificationCompat.Builder(this, pnc.channelId)
        .setSmallIcon(R.drawable.chesspiece_king_white_default)
        .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.drawable.magnusreaction_intro1))
        .setContentTitle(data.textTitle)
        .setContentText(data.textContent)
        .setStyle(
            NotificationCompat.BigTextStyle()
                .bigText(data.textContent)
        )
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .setContentIntent(pendingIntent)
        .setAutoCancel(true)
        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

    return builder
}

fun Context.showNotification(data: PushNotificationData, pnc: PushNotificationChannel, parcel: Parcelable?) {
    notificationBuilder(data, pnc, parcel)?.let {
        with (NotificationManagerCompat.from(this)) {
            // Posting under an id that is already showing replaces that notification instead of
            // adding a second one.
            notify(data.notificationId, it.build())
        }
    }
}

fun Activity.initializeNotificationChannels() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        PushNotificationChannel.values().forEach {
            val importance = NotificationManager.IMPORTANCE_DEFAULT
            // Calling createNotificationChannel again for an existing channel id does not create a
            // duplicate, so this loop can run at every launch.
            val channel = NotificationChannel(it.channelId, it.channelName, importance)
            channel.description = getString(it.descriptionId)
            val notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(channel)
        }
    }
}
