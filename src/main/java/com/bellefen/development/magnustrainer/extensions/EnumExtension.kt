/*
 * Looks up an enum constant by its exact name. An unknown name throws IllegalArgumentException.
 */
package com.bellefen.development.magnustrainer.extensions

inline fun <reified T : Enum<T>> safeValueOf(type: String) : T {
    return java.lang.Enum.valueOf(T::class.java, type)
}
