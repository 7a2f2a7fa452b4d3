/*
 * Filters locales down to usable countries: one needs a display name and a three-letter ISO code,
 * and its code must not be numeric.
 */
package com.bellefen.development.magnustrainer.screens.signup

import java.util.Locale
import java.util.MissingResourceException

fun validCountry(locale: Locale) = locale.displayCountry != "" && hasAlpha3Code(locale) && !number(
    countryCode(locale)
)

/**
 * True only when the whole string parses as a Double, so "123" counts as numeric and "DEU" does
 * not.
 */
fun number(countryCode: String): Boolean {
    try {
        countryCode.toDouble()
    } catch (e: NumberFormatException) {
        return false
    }
    return true
}

fun countryCode(locale: Locale): String = try {
    locale.isO3Country
} catch (e: java.util.MissingResourceException) {
    locale.country
}

fun hasAlpha3Code(locale: Locale): Boolean {
    return try {
        locale.isO3Country
        true
    } catch (e: MissingResourceException) {
        false
    }
}
