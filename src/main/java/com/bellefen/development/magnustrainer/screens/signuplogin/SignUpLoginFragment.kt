/*
 * Drives an email-entry screen that sends the user on to either sign-in or sign-up, depending on
 * how the entered email was judged. The screen builds its view from the shared model and prefills
 * the email from the session. evaluateValidState turns the model's emailValidity into two flags.
 * navigateAutomaticallyFromEditTextIfPossible then reads those flags to choose between signIn and
 * signUp.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.IEditTextFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.screens.signin.SignInFragment
import com.bellefen.development.magnustrainer.screens.signup.FragmentType
import com.bellefen.development.magnustrainer.screens.signup.PrivacyAgreementFragment
import com.bellefen.development.magnustrainer.services.IUserService
import com.bellefen.development.magnustrainer.services.UserService
import org.jetbrains.anko.AnkoContext

class SignUpLoginFragment : BaseFragment(), IEditTextFragment {
    override val service: IUserService by lazy { UserService() }

    override val editTextModel by lazy { SignUpLoginModel() }

    private val signUpLogin by lazy { SignUpLoginUI(editTextModel) }

    override val fragmentStateName: String
        get() = Trans.Login.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = signUpLogin.createView(AnkoContext.create(requireActivity(), this))
        // Uses the session user's email when one exists, or an empty string when there is no user
        // or email.
        editTextModel.email.set(sessionTracker.user?.email ?: "")
        return layout
    }

    /**
     * The two flags cannot both be true here: OK enables only account creation, BadRequest enables
     * only log-in, and any other result clears both.
     */
    override fun evaluateValidState() {
        with(editTextModel) {
            val isValid = emailValidity.get() == TextValidationResult.OK
            canCreateAccount.set(isValid)
            canLogIn.set(emailValidity.get() == TextValidationResult.BadRequest)
        }
    }

    fun signIn() {
        hideKeyboard()
        // Hands the current email to the sign-in screen so the user does not have to type it
        // again.
        navigate(SignInFragment.newInstance(editTextModel.email.get()))
    }

    fun signUp() {
        // The tracking event and the funnel moment are recorded before the keyboard is hidden and
        // navigation starts.
        tracker.logEvent(Tracking.EventKey.signUpOrLoginSignUpPressed)
        funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpEmail, MomentId.MomentSignUpEmail)
        hideKeyboard()
        navigate(PrivacyAgreementFragment.newInstance(editTextModel.email.get(), FragmentType.SignUp))
    }

    /**
     * Reads the flags from the last evaluateValidState call rather than recomputing them. For
     * example, a BadRequest result sets canLogIn, so signIn runs; log-in is checked before
     * sign-up.
     */
    fun navigateAutomaticallyFromEditTextIfPossible() {
        if (editTextModel.emailValidity.get() == TextValidationResult.OK
                || editTextModel.emailValidity.get() == TextValidationResult.BadRequest) {
            if (editTextModel.canLogIn.get() == true) {
                signIn()
            } else if (editTextModel.canCreateAccount.get() == true) {
                signUp()
            }
        }
    }
}
