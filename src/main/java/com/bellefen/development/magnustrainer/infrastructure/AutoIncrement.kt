/*
 * Marker annotation with no members, kept at runtime so reflection can detect it.
 */
package com.bellefen.development.magnustrainer.infrastructure

@Retention(AnnotationRetention.RUNTIME)
internal annotation class AutoIncrement
