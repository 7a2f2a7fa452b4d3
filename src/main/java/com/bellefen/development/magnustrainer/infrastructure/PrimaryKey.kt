package com.bellefen.development.magnustrainer.infrastructure

import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * Runtime retention lets reflection find the key property, as on Notification.deviceId.
 */
@Retention(RUNTIME)
annotation class PrimaryKey
