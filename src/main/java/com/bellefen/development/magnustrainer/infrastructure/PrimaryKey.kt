package com.bellefen.development.magnustrainer.infrastructure

import kotlin.annotation.AnnotationRetention.RUNTIME

/**
 * Runtime retention lets reflection find the key property, as on Notification.deviceId. Its one target
 * is the property, so on a constructor's `var` it marks the property that reflection reads too.
 */
@Retention(RUNTIME)
@Target(AnnotationTarget.PROPERTY)
annotation class PrimaryKey
