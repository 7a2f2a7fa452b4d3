/*
 * Shows and edits the signed-in user's profile: it loads the user from UserService, feeds each
 * value through the same handlers that user edits go through, and snapshots the result as the
 * baseline. Three waiting flags drive the progress bar and re-run evaluateValidState, which allows
 * saving only when no request is running, both text fields are OK and the details or image differ
 * from the baseline. save sends the profile update and then uploads the picked image; success
 * results move the baseline forward. Network calls run in doAsync blocks, and model and UI changes
 * are posted back with runOnUiThread.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.extensions.ImagePickerFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrong
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.showNoInternetAlertIfNotConnected
import com.bellefen.development.magnustrainer.screens.signup.Country
import com.bellefen.development.magnustrainer.screens.signup.customDateTime
import com.bellefen.development.magnustrainer.services.ServiceResponse
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.UpdateProfileBody
import com.bellefen.development.magnustrainer.services.datamodels.UpdateProfileResponse
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync
import org.joda.time.DateTime

/**
 * Gets image picking from ImagePickerFragment, and text and country/gender/year handling from the
 * two interfaces, by handing them sub-models of editProfileModel.
 */
class EditProfileFragment :
    ImagePickerFragment(),
    IEditTextFragment,
    ICountryGenderYearFragment {

    companion object {
        fun newInstance() = EditProfileFragment()
    }

    /**
     * Overrides a member declared by a parent type; the requests in this class each build their
     * own UserService instead.
     */
    override val service by lazy { UserService() }

    /**
     * Starts true so saving stays blocked until the first load finishes; each setter below sends
     * its new value to isWaiting.
     */
    private var waitingForProfileData = true
        set(value) {
            field = value
            isWaiting(value)
        }

    private var waitingForSavingData = false
        set(value) {
            field = value
            isWaiting(value)
        }

    private var waitingForUploadingImage = false
        set(value) {
            field = value
            isWaiting(value)
        }

    internal val editProfileModel by lazy { EditProfileModel(false) }
    /**
     * These three overrides share editProfileModel's sub-models, so the interfaces and the UI work
     * on the same state.
     */
    override val imagePickerModel = editProfileModel.imagePickerModel
    override val countryGenderYearModel = editProfileModel.countryGenderYearModel
    override val editTextModel = editProfileModel.editTextModel

    private val editProfile by lazy { EditProfileUI(editProfileModel) }

    /**
     * Baseline from the last load or successful save; it stays null until the first load is done,
     * and the text handlers use that null to tell the load from a user edit.
     */
    private var currentSettings: PersonalSettings? = null
    /**
     * Image baseline, compared with the model's imageUri to see whether the picture changed.
     */
    private var currentImageUri: Uri? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
        super.onCreateView(inflater, container, savedInstanceState)
        val view = editProfile.createView(AnkoContext.create(requireActivity(), this))
        // Starts the load after the view exists, because filling the form updates models that the
        // view is bound to.
        fetchCurrentSettings()
        return view
    }

    /**
     * Shows or hides the progress bar for the flag that just changed, then re-checks whether
     * saving is allowed.
     */
    private fun isWaiting(waiting: Boolean) {
        setProgressBarVisibility(waiting)
        evaluateValidState()
    }

    private fun fetchCurrentSettings() {
        waitingForProfileData = true

        doAsync {
            val response = UserService().getUser()
            requireActivity().runOnUiThread{ waitingForProfileData = false }

            // Only 200 with a non-null body fills the form; any other status shows the no-internet
            // alert instead.
            if (response.statusCode == 200) {
                val user = response.content
                if (user != null) {
                    requireActivity().runOnUiThread {
                        selectGender(GenderToString.fromNullableString(user.gender, resources))
                        // Clears the rounded image drawable before the loaded values are applied.
                        editProfileModel.imagePickerModel.roundedImageDrawable.set(null)
                        onNickNameEditTextChanged(user.nickName)
                        onEmailEditTextChanged(user.email)
                        selectCountry(Country.fromCode(user.countryCode))
                        // Only the year of the stored birth date is kept, and a year above
                        // maxBirthYear becomes null; for example, with a limit of 2010, a stored
                        // year of 2015 leaves no year selected.
                        selectBirthYear(user.birthDate?.let {
                            val year = DateTime(it).year
                            if (year <= maxBirthYear(requireActivity())) {
                                year
                            } else {
                                null
                            }
                        })
                        // Taken after every field is set, so the baseline equals what the form
                        // shows and the details do not count as new.
                        currentSettings = editProfileModel.toPersonalSettings()
                        currentImageUri = editProfileModel.imagePickerModel.imageUri

                        waitingForProfileData = false
                    }
                }
            } else {
                activity!!.noInternetAlert()
            }

        }
    }

    override fun onEmailEditTextChanged(editText: String) {
        // During the first load currentSettings is still null, so the field is marked WAITING and
        // counts as not yet valid for saving.
        if (currentSettings == null) {
            editTextModel.emailValidity.set(TextValidationResult.WAITING)
            editTextModel.email.set(editText)
            evaluateValidState()
            return
        }

        // An address that is still the saved one is marked OK locally with no server check; any
        // other value goes through editTextValidation with the Email check type.
        if (Utils.isEmail(editText) && currentSettings?.email == editText) {
            editTextModel.emailValidity.set(TextValidationResult.OK)
            editTextModel.email.set(editText)
            evaluateValidState()
        } else {
            editTextValidation(editText, Utils::isEmail, editTextModel.email, editTextModel.emailValidity, ServerValidationType.Email)
        }
    }

    fun onNickNameEditTextChanged(editText: String) {
        if (currentSettings == null) {
            editTextModel.nicknameValidity.set(TextValidationResult.WAITING)
            editTextModel.nickname.set(editText)
            evaluateValidState()
            return
        }

        // Same rule as email: an unchanged, well-formed nickname is OK at once; other values are
        // checked by the server as Nickname.
        if (validateNickname(editText) && currentSettings?.nickname == editText) {
            editTextModel.nicknameValidity.set(TextValidationResult.OK)
            editTextModel.nickname.set(editText)
            evaluateValidState()
        } else {
            editTextValidation(editText, ::validateNickname, editTextModel.nickname, editTextModel.nicknameValidity, ServerValidationType.Nickname)
        }
    }

    fun save() {
        val activity = (activity as MainActivity)
        // Stops early when the connectivity helper reports no connection.
        if (activity.showNoInternetAlertIfNotConnected()) {
            return
        }

        val userId = sessionTracker.user?.id
        val settings = editProfileModel.toPersonalSettings()
        val imageUri = editProfileModel.imagePickerModel.imageUri
        // Any session that is not a Facebook login is sent as a basic login.
        val basicLogin = !sessionTracker.isFacebookLoggedIn()

        // A null from toPersonalSettings means the form is not in a state that can be saved.
        if (settings == null) {
            activity.somethingWentWrong()
        } else if (sessionTracker.isLoggedIn() && userId != null) {
            val updateProfileBody = updateProfileBody(settings, userId, basicLogin)
            waitingForSavingData = true

            doAsync {
                val response = UserService().updateProfile(updateProfileBody)
                requireActivity().runOnUiThread { waitingForSavingData = false }

                handleUpdateProfileResult(response, settings)
                // Runs on the same background thread right after the update, whatever the update's
                // status.
                tryToUploadImage(imageUri)
            }
        } else {
            Toast.makeText(requireActivity(), "You must log in to change your settings.", Toast.LENGTH_SHORT).show()
        }
    }

    private fun updateProfileBody(settings: PersonalSettings, userId: String, basicLogin: Boolean): UpdateProfileBody {
        // The birth year, if set, is turned into a Date with customDateTime; validMonth is always
        // sent as true.
        return UpdateProfileBody(
                id = userId,
                email = settings.email,
                countryCode = settings.country?.code,
                name = settings.nickname,
                birthDate = settings.birthYear?.let { customDateTime(it).toDate() },
                validMonth = true,
                gender = settings.gender.toString(),
                loginTypeBasic = basicLogin
        )
    }

    // Called from a background thread; UI updates are posted to the main thread.
    internal fun tryToUploadImage(uri: Uri?) {
        // Does nothing when no image is set in the picker model.
        editProfileModel.imagePickerModel.imageUri?.let { imageUri ->
            requireActivity().runOnUiThread { waitingForUploadingImage = true }
            val response = UserService().imageUpload(requireActivity(), imageUri)
            val statusCode = response.statusCode

            requireActivity().runOnUiThread {
                waitingForUploadingImage = false

                // Only status 201 counts as a successful upload; it moves the image baseline so
                // the picture no longer counts as new.
                if (statusCode == 201) {
                    currentImageUri = uri
                    evaluateValidState()
                } else {
                    Toast.makeText(requireActivity(), R.string.ProfilePickUploadError, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    private fun waitingForServerResponse(): Boolean {
        return waitingForProfileData || waitingForSavingData || waitingForUploadingImage
    }

    private fun editTextsAreValid(editTextModel: EditTextModel): Boolean {
        return editTextModel.emailValidity.get() == TextValidationResult.OK && editTextModel.nicknameValidity.get() == TextValidationResult.OK
    }

    /**
     * Returns true when the form maps to settings and either those settings differ from the
     * baseline or the image URI does. An unchanged form returns false, so saving stays disabled.
     */
    private fun detailsArenNewAndValid(): Boolean {
        val settings = editProfileModel.toPersonalSettings()
        val allDetailsAreValid = settings != null
        val detailsAreNew = settings != currentSettings
        val imageIsNew = currentImageUri != editProfileModel.imagePickerModel.imageUri
        return allDetailsAreValid && (detailsAreNew || imageIsNew)
    }

    private fun validState(): Boolean {
        // The cheaper checks come first; detailsArenNewAndValid builds a fresh PersonalSettings on
        // each call.
        return !waitingForServerResponse() && editTextsAreValid(editTextModel) && detailsArenNewAndValid()
    }

    override fun evaluateValidState() {
        editProfileModel.validState.set(validState())
    }

    internal fun handleUpdateProfileResult(response: ServiceResponse<UpdateProfileResponse>, settings: PersonalSettings) {
        requireActivity().runOnUiThread {
            // On status 200 the saved settings become the new baseline, so the re-check below
            // disables saving until the next edit.
            val message = if (response.statusCode != 200) {
                R.string.ErrorTitle
            } else {
                currentSettings = settings
                R.string.Game5Winning
            }

            Toast.makeText(requireActivity(), message, Toast.LENGTH_SHORT).show()
            evaluateValidState()
        }
    }

}
