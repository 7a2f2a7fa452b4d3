/*
 * Maps an empty string to null; Java callers find it in UtilsKt.
 */
@file:JvmName("UtilsKt")

package com.bellefen.development.magnustrainer

fun String.nullIfEmpty(): String? = if (isEmpty()) null else this
