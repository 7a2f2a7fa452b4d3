/*
 * Drives the forgot-password screen. The email handed to newInstance is read back from the
 * arguments, stored in the shared model and run through the email-change handler before
 * ForgotPasswordUI builds the view. Sending shows the progress bar and posts the email to
 * UserService on a background thread. Back on the UI thread, it marks the request OK on status
 * 200, or InternetError with a toast otherwise, and hides the bar.
 */
package com.bellefen.development.magnustrainer.screens.forgotpassword

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.IEditTextFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.TextValidationResult
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.ForgotPasswordBody
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync

class ForgotPasswordFragment : BaseFragment(), IEditTextFragment {

    /**
     * Lazily created once, so the UI component and every handler here read and write the same
     * model instance.
     */
    override val editTextModel: ForgotPasswordModel by lazy { ForgotPasswordModel() }

    private val component: ForgotPasswordUI by lazy { ForgotPasswordUI(editTextModel) }

    override val service: UserService by lazy { UserService() }

    override val fragmentStateName: String get() = Trans.Login.id

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // Runs before createView, so the UI is built over an email that is already prefilled.
        logicOnStart()
        val ui = component.createView(AnkoContext.Companion.create(requireActivity(), this))

        onEmailEditTextChanged(editTextModel.email.get())

        return ui
    }

    private fun logicOnStart() {
        // Prefill the email passed in the fragment arguments
        val nickname = arguments?.getString(EMAIL_KEY) ?: ""
        // With no arguments or no entry under EMAIL_KEY, the field is set to an empty string.
        editTextModel.email.set(nickname)

        onEmailEditTextChanged(nickname)
    }



    /**
     * Each edit puts both the request result and the email check back to WAITING before the
     * inherited handler runs, so an earlier OK or InternetError does not stay shown for a changed
     * address.
     */
    override fun onEmailEditTextChanged(editText: String) {
        // default state again
        editTextModel.requestValidity.set(TextValidationResult.WAITING)

        editTextModel.emailValidity.set(TextValidationResult.WAITING)
        super.onEmailEditTextChanged(editText)
    }

    fun sendPasswordChangeRequest() {
        editTextModel.requestValidity.set(TextValidationResult.WAITING)

        setProgressBarVisibility(true)

        // The email is read when this block runs on the background thread, not when the send was
        // triggered.
        doAsync {
            val http = service.forgotPassword(ForgotPasswordBody(editTextModel.email.get()))

            // Model updates, the toast and the progress bar must happen on the UI thread. Any
            // status other than exactly 200, such as 204 or 500, takes the error branch.
            requireActivity().runOnUiThread {
                if(http.statusCode == 200) {
                    editTextModel.requestValidity.set(TextValidationResult.OK)
                } else {
                    Toast.makeText(requireActivity(), R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
                    editTextModel.requestValidity.set(TextValidationResult.InternetError)
                }


                setProgressBarVisibility(false)
            }
        }
    }


    override fun evaluateValidState() {
        val userDataValidity = editTextModel.emailValidity.get()
        editTextModel.isValid.set(userDataValidity == TextValidationResult.BadRequest)

        setProgressBarVisibility(false)
    }

    fun automaticServerCallFromEditTextDoneOrNext() {
        // Requests are sent only while isValid holds true; otherwise the call does nothing.
        if (editTextModel.isValid.get()) {
            sendPasswordChangeRequest()
        }
    }

    companion object {

        val EMAIL_KEY = "email"

        fun newInstance(email: String): ForgotPasswordFragment {
            val fragment = ForgotPasswordFragment()
            // The email is carried in the arguments under EMAIL_KEY, which logicOnStart reads back
            // when the view is created.
            fragment.arguments = Bundle()
            fragment.arguments?.putString(EMAIL_KEY, email)
            return fragment
        }

    }

}
