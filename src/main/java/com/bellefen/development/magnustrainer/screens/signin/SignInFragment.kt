/*
 * Drives the sign-in screen, and SignInUI is built over the same SignInModel this fragment reads.
 * newInstance stores an optional email, and onCreateView copies it into the model and recomputes
 * canLogIn. authorizeUser runs the login call off the main thread. Back on the UI thread, it
 * either saves the session and navigates or shows an alert.
 * navigateAutomaticallyFromEditTextIfPossible logs in only when canLogIn is set.
 */
package com.bellefen.development.magnustrainer.screens.signin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.forgotpassword.ForgotPasswordFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.IEditTextFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.signup.signInNavigationLogic
import com.bellefen.development.magnustrainer.services.UserService
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert
import org.jetbrains.anko.doAsync
import java.io.Serializable

class SignInFragment : BaseFragment(), IEditTextFragment {
    override val fragmentStateName: String get() {
        return Trans.Login.id
    }

    companion object {
        private val EMAIL_KEY = "email"

        /**
         * The email is stored as a Serializable but read back with getString, which works because
         * the stored object is a String.
         */
        fun newInstance(email: String): SignInFragment {
            val fragment = SignInFragment()
            fragment.arguments = Bundle()
            fragment.arguments
                    ?.putSerializable(EMAIL_KEY, email as Serializable)
            return fragment
        }
    }

    override val service: UserService by lazy {
        (UserService())
    }

    override val editTextModel: SignInModel by lazy {
        SignInModel()
    }

    /**
     * Built lazily around editTextModel, so the views and this fragment share the same binders.
     */
    private val signIn: SignInUI by lazy {
        SignInUI(editTextModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // If there are no arguments or no email key, the field starts empty.
        val email: String = arguments?.getString(EMAIL_KEY) ?: ""
        editTextModel.email.set(email)
        editTextModel.emailValidity.set(TextValidationResult.BadRequest)
        evaluateValidState()
        return signIn.createView(AnkoContext.Companion.create(requireActivity(), this))
    }

    fun authorizeUser() {
        val username: String = editTextModel.email.get()
        val password: String = editTextModel.password.get()
        // The plain or evaluates both checks, and whitespace-only input counts as blank. Blank
        // input only shows an alert and makes no network call.
        if (username.isBlank() or password.isBlank()) {
            requireActivity().alert(R.string.LoginFailedDescription, R.string.LoginFailedTitle) {
                positiveButton(R.string.Close) { }
            }.show()
        } else {
            requireActivity().runOnUiThread {
                setProgressBarVisibility(true)
            }

            // login runs on an Anko background thread, and every view or navigation change after
            // it is posted back with runOnUiThread.
            doAsync {
                val result = service.login(username = username, password = password)

                requireActivity().runOnUiThread {

                    // Success needs status 200 and a non-null body. A statusCode of -1 is treated
                    // as no connectivity, and any other result gets the generic failure alert.
                    if (result.statusCode == 200 && result.content != null) {

                        sessionTracker.saveUser(result.content!!, username, password)

                        // Fall back to the guest id when there is no user id
                        val uid: String = sessionTracker.user?.id ?: sessionTracker.guest

                        whaleHunter.updateUserId(uid)

                        // A null result closes the current group; otherwise the returned screen is
                        // shown.
                        val nextScreen = signInNavigationLogic(result.content!!.settingsList)

                        if (nextScreen == null) {
                            popCurrentGroup()
                        } else {
                            navigate(nextScreen)
                        }

                    } else if(result.statusCode == -1){

                        activity!!.noInternetAlert()

                    } else {
                        requireActivity().alert(R.string.LoginFailedDescription, R.string.LoginFailedTitle).show()
                    }
                    // This runs after every branch, so the progress bar is hidden whatever the
                    // outcome.
                    setProgressBarVisibility(false)
                }
            }
        }
    }

    fun navigateToForgotPasswordFragment() {
        setProgressBarVisibility(false)
        // The email carried over is whatever is currently typed, even if it is empty.
        val fgm: Fragment = ForgotPasswordFragment.newInstance(email = editTextModel.email.get())
        navigate(fgm)
    }

    fun navigateAutomaticallyFromEditTextIfPossible() {
        val canLogIn: Boolean = editTextModel.canLogIn.get()
        if (canLogIn) {
            authorizeUser()
        }
    }

    override fun evaluateValidState() {

        // canLogIn is set to true only when emailValidity equals BadRequest and passwordValidity
        // equals OK.
        val emailIsValid: Boolean = editTextModel.emailValidity.get() == TextValidationResult.BadRequest
        val passwordIsValid: Boolean = editTextModel.passwordValidity.get() == TextValidationResult.OK

        val buttonCanBeEnabled = emailIsValid && passwordIsValid
        editTextModel.canLogIn.set(buttonCanBeEnabled)
    }
}
