/*
 * Title and body text, either may be null, plus the notification id.
 */
package com.bellefen.development.magnustrainer.infrastructure.pushnotifications

data class PushNotificationData(val textTitle: String?, val textContent: String?, val notificationId: Int)
