/*
 * Country pairs a display name, which toString returns, with a three-letter ISO code that fromCode
 * matches against installed locales.
 */
package com.bellefen.development.magnustrainer.screens.signup

import java.util.Locale

data class Country(val name: String, val code: String) {
    override fun toString(): String = name

    companion object {
        fun fromCode(code: String?): Country? = try {
            Locale.getAvailableLocales().firstOrNull { locale ->
                validCountry(locale) && locale.isO3Country == code
            }?.let {
                Country(it.displayCountry, it.isO3Country)
            }
        } catch (e: Exception) {
            // Locale.getISO3Country can throw when a locale has no three-letter code, so any
            // failure gives null.
            null
        }
    }
}
