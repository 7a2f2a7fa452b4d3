/*
 * Gives a fragment default handlers for the country, gender and birth-year pickers. Each selection
 * is written to the shared CountryGenderYearModel, and then evaluateValidState, which the
 * implementer supplies, checks the form again. Typing in the country field filters the countries
 * on a background thread. Back on the UI thread it updates currentCountries and adjusts the chosen
 * country.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.app.Activity

import com.bellefen.development.magnustrainer.screens.IBaseUIContext
import com.bellefen.development.magnustrainer.screens.shared.INavBar
import com.bellefen.development.magnustrainer.screens.signup.Country

import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

interface ICountryGenderYearFragment : IBaseUIContext, INavBar {

    val countryGenderYearModel: CountryGenderYearModel

    fun getActivity(): Activity?

    fun selectCountry(c: Country?) {
        countryGenderYearModel.country.set(c)
        evaluateValidState()
    }

    fun selectGender(gts: GenderToString?) {
        countryGenderYearModel.gender.set(gts)
        evaluateValidState()
    }

    fun selectBirthYear(year: Int?) {
        countryGenderYearModel.birthYear.set(year)
        evaluateValidState()
    }

    fun evaluateValidState()

    fun onCountryEditTextChanged(editText: String) {
        // The progress bar is shown before the filtering starts and hidden only inside the
        // uiThread block.
        setProgressBarVisibility(true)
        countryGenderYearModel.doAsync {
            val tempCountrySequence =
                    countryGenderYearModel.countries.filter {
                        // This is a case-insensitive prefix match on each country's display
                        // string, so empty text matches every country.
                        it.toString().startsWith(editText, true)
                    }
            val ccs = tempCountrySequence
            uiThread {
                setProgressBarVisibility(false)
                val oldCountry = countryGenderYearModel.country.get()
                // With zero or one match, the selection follows the list. If "Ice" matches only
                // Iceland, Iceland is selected; if nothing matches, the selection is cleared.
                if (ccs.size <= 1) {
                    countryGenderYearModel.country.set(ccs.firstOrNull())
                } else if (!ccs.contains(oldCountry)) {
                    countryGenderYearModel.country.set(null)
                }
                countryGenderYearModel.currentCountries.set(ccs)
                evaluateValidState()
            }
        }
    }
}
