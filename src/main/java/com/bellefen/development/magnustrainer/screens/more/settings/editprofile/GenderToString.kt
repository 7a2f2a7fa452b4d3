/*
 * Pairs a Gender with its localized label, so anything that renders the value through toString
 * shows the label while the selection still holds the enum.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.content.res.Resources

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.Gender
import com.bellefen.development.magnustrainer.models.toGender

data class GenderToString(val gender: Gender, val string: String) {
    override fun toString() = string

    companion object {
        fun newInstance(gender: Gender, resources: Resources) = GenderToString(
                gender,
                when (gender) {
                    Gender.m -> resources.getString(R.string.SignupGenderMale)
                    Gender.f -> resources.getString(R.string.SignupGenderFemale)
                    Gender.o -> resources.getString(R.string.SignupGenderNonBinary)
                }
        )

        /**
         * Returns null when str is null or when toGender gives null for it; otherwise returns the
         * labelled GenderToString.
         */
        fun fromNullableString(str: String?, resources: Resources) = str?.let {
            it.toGender()?.let {
                newInstance(it, resources)
            }
        }
    }
}
