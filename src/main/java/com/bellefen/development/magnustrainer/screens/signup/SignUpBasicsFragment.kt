/*
 * Runs the sign-up step where the user enters a nickname and password and may choose a profile
 * image, then hands these, plus the email given at creation, to PersonalDetailsFragment. A single
 * SignUpBasicsModel holds the state: TheBasicsUI is built from it, and the fragment's
 * imagePickerModel and editTextModel fields are its sub-models. onCreateView fills in any Facebook
 * image and checks the current text. evaluateValidState writes the combined validity to the
 * model's flag and to the next button, and navigateAutomaticallyFromEditTextIfPossible goes
 * forward only when that flag is true.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.extensions.ImagePickerFragment
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.screens.putSerializableAndLogAnyError
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.EditTextModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.IEditTextFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ImagePickerModel
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ServerValidationType
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.services.UserService
import org.jetbrains.anko.AnkoContext

class SignUpBasicsFragment : ImagePickerFragment(), IEditTextFragment {
    override val fragmentStateName: String
        get() = Trans.Login.id

    override val service: UserService by lazy { UserService() }

    companion object {
        val EMAIL_KEY = "email"

        /**
         * navigateNext reads the email back with `!!`, so a fragment built without this factory
         * throws a NullPointerException when it navigates.
         */
        fun newInstance(email: String): SignUpBasicsFragment {
            val fragment = SignUpBasicsFragment()
            fragment.arguments = Bundle()
            fragment.arguments?.putSerializableAndLogAnyError(EMAIL_KEY, email, fragment.tracker)
            return fragment
        }
    }

    private val model by lazy { SignUpBasicsModel() }
    /**
     * These initialisers read `model`, so the lazy model is created together with the fragment,
     * and the UI and the fragment share the same instances.
     */
    override val imagePickerModel: ImagePickerModel = model.imagePickerModel
    override val editTextModel: EditTextModel = model.editTextModel
    private val theBasics by lazy { TheBasicsUI(model) }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val ui = theBasics.createView(AnkoContext.create(requireActivity(), this, false))

        //try to enter default facebook data
        sessionTracker.facebookImageUri?.let { uri ->
            imagePickerModel.imageUri = uri
            // The set is run on the UI thread, whichever thread the download callback arrives on.
            sessionTracker.getDownloadedFacebookImage { drawable ->
                requireActivity().runOnUiThread {
                    imagePickerModel.roundedImageDrawable.set(drawable)
                }
            }
        }

        // Running both handlers on the current text lets validity and the next button match text
        // that is already there, without waiting for the first edit.
        onNickNameEditTextChanged(editTextModel.nickname.get())
        onPasswordEditTextChanged(editTextModel.password.get())

        return ui
    }

    fun navigateNext() {
        funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpEmail, MomentId.MomentSignUpNameAndPassword)
        hideKeyboard()
        // The email is read from the arguments that newInstance stored.
        navigate(
            PersonalDetailsFragment.newInstance(
                arguments?.getString(EMAIL_KEY)!!,
                editTextModel.nickname.get(),
                editTextModel.password.get(),
                imagePickerModel.imageUri
            )
        )
    }

    /**
     * For example, a nickname result of OK with a password that fails validatePassword gives
     * false, which clears the flag and hides and disables the next button.
     */
    override fun evaluateValidState() {
        val isValid =
            editTextModel.nicknameValidity.get() == TextValidationResult.OK &&
                    validatePassword(editTextModel.password.get())


        model.isValid().set(isValid)

        changeNextButton(isValid)
    }

    fun onNickNameEditTextChanged(editText: String) {
        // Whitespace-only text also counts as blank: it is marked WAITING and is never validated.
        if (editText.isBlank()) {
            editTextModel.nicknameValidity.set(TextValidationResult.WAITING)
            return
        }

        editTextValidation(
            editText,
            ::validateNickname,
            editTextModel.nickname,
            editTextModel.nicknameValidity,
            ServerValidationType.Nickname
        )
    }

    fun navigateAutomaticallyFromEditTextIfPossible() {
        // This only reads the flag last written by evaluateValidState, so nothing is checked again
        // here.
        if (model.isValid().get()) {
            navigateNext()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This clears the temporary Facebook values that onCreateView used to fill in the image.
        sessionTracker.wipeTempFacebookValues()
    }

    fun changeNextButton(active: Boolean) {
        setNextButtonVisibility(active)
        setNextButtonActive(active)
    }

    override fun onStop() {
        super.onStop()
        hideKeyboard()
    }
}
