/*
 * Combines the text, image and country/gender/year sub-models of the profile editor and turns
 * their current values into PersonalSettings. validState starts false and gates the save button.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.models.Gender

class EditProfileModel(canRemoveImage: Boolean) {

    val editTextModel = EditTextModel()
    /**
     * canRemoveImage reaches only the image picker.
     */
    val imagePickerModel = ImagePickerModel(canRemoveImage = canRemoveImage)
    val countryGenderYearModel = CountryGenderYearModel()

    val validState: Binder<Boolean> = Binder(false)

    /**
     * A missing gender becomes Gender.o, while a missing country or birth year is passed on as
     * null.
     */
    fun toPersonalSettings(): PersonalSettings? {
        // email and nickname are required; without them there are no settings
        return PersonalSettings(
                editTextModel.email.get() ?: return null,
                editTextModel.nickname.get() ?: return null,
                countryGenderYearModel.country.get(),
                countryGenderYearModel.gender.get()?.gender ?: Gender.o,
                countryGenderYearModel.birthYear.get()
        )
    }
}
