/*
 * Holds the country, birth year and gender choices as nullable Binders that start empty, plus the
 * list of countries offered for choice, built from the platform's available locales.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.signup.Country
import com.bellefen.development.magnustrainer.screens.signup.validCountry
import java.util.Locale

class CountryGenderYearModel(
        val country : Binder<Country?> = Binder(null),
        val birthYear: Binder<Int?> = Binder(null),
        val gender: Binder<GenderToString?> = Binder(null)
) {

        /**
         * toSet merges duplicate entries by Country's equality, since several locales can share a
         * country, and sorting by name follows.
         */
        val countries: List<Country> = Locale.getAvailableLocales().filter { locale -> validCountry(locale) }
                .map { locale -> Country(locale.displayCountry, locale.isO3Country) }
                .toSet()
                .sortedBy { it.name }

        val currentCountries: Binder<List<Country>> = Binder(countries)

}
