/*
 * Marker annotation with no members, kept at runtime so reflection can read it.
 */
package com.bellefen.development.magnustrainer.infrastructure

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

@Retention(AnnotationRetention.RUNTIME)
 annotation class UniqueKey
