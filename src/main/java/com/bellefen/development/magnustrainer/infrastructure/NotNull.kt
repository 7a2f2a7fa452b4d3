/*
 * Marker annotation kept at runtime so that reflection can read it.
 */
package com.bellefen.development.magnustrainer.infrastructure

import kotlin.annotation.AnnotationRetention.RUNTIME

@Retention(RUNTIME)
annotation class NotNull
