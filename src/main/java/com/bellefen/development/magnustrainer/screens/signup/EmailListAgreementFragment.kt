/*
 * Shows the consent overlay for joining the email list, and either answer registers the user built
 * from the SignupParcel passed in through newInstance. save shows progress and runs doSignUp on a
 * background thread. doSignUp calls register, then doLogin, then optionally imageUpload, all
 * synchronously. Control then returns to the UI thread, which closes the current group only if the
 * session is now logged in. Every error is reported by posting a toast or the no-internet alert
 * back to the UI thread.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.ParcelableClasses.SignupParcel
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody

import java.util.Date
import javax.net.ssl.HttpsURLConnection

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync

class EmailListAgreementFragment : GDPROverlayFragment() {
    /**
     * Set in onCreate from the arguments bundle, so it must not be read before onCreate runs.
     */
    private lateinit var signupParcel: SignupParcel
    override val fragmentStateName: String
        get() = Trans.Login.id
    val service by lazy { UserService() }
    private val ui by lazy { GDPROverlayUI(GDPROverlayResources.EmailListAgreement) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! assertions throw unless the fragment was built with newInstance, which stores
        // the parcel under PARCEL_KEY.
        signupParcel = arguments!!.getParcelable(PARCEL_KEY)!!
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return ui.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun iAccept() {
        save(true)
    }

    override fun iDoNotAccept() {
        save(false)
    }

    /**
     * The progress bar stays up until the background work returns. popCurrentGroup runs only when
     * registration and login left the session logged in, so any failure keeps the user on this
     * screen.
     */
    private fun save(wantsToBeOnEmailList: Boolean) {
        setProgressBarVisibility(true)

        funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpEmail, MomentId.MomentSignUpCountryGenderBirthday)
        // The service calls block, so they run off the main thread, and every UI change they cause
        // is posted back with runOnUiThread.
        doAsync {
            doSignUp(wantsToBeOnEmailList)
            requireActivity().runOnUiThread {
                setProgressBarVisibility(false)

                if (sessionTracker.isLoggedIn()) {
                    funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpEmail, MomentId.MomentSignUpCompleted)
                    whaleHunter.currentSession.signupTimeStamp = Date().time
                    popCurrentGroup()
                }

            }
        }
    }


    /**
     * Blocking, so it must not be called on the UI thread; the email is sent as both username and
     * email.
     */
    internal fun doSignUp(wantsToBeOnEmailList: Boolean) {

        signupParcel.apply {
            // Only the year is known, so birth year 1990 becomes 1990-01-01T00:00 UTC and is then
            // converted to a Date.
            val birthDay = this.birthYear?.let { customDateTime(it) }
            val genderCode = this.genderCode
            val countryCode = this.countryCode
            val email = this.email
            val password = this.password
            val name = this.nickname
            val imageUri = this.imageUri
            // A null uri never counts as a Facebook image, even when both values are null.
            val imageHasBeenPulledFromFacebook = imageUri == sessionTracker.facebookImageUri && imageUri != null
            if (isConnected()) {

                val registerBody = RegisterBody(
                        username = email,
                        email = email,
                        password = password,
                        name = name,
                        countryCode = countryCode,
                        birthDate = birthDay?.toDate(),
                        genderCode = genderCode,
                        wantsToBeOnEmailList = wantsToBeOnEmailList,
                        imageUrl = imageUri?.toString())
                val response = service.register(registerBody)

                // Success needs status 200 and a body. Status -1 is treated as no connectivity,
                // and any other status shows a generic error.
                if (response.statusCode == 200 && response.content != null) {
                    tracker.logEvent(Tracking.EventKey.signUp)
                    tracker.logEvent(Tracking.EventKey.userRegistered)
                    (activity as MainActivity).showSnackbar(R.string.SignupBasicsCompletedPlaceHolder, 0)

                    // Logging in with the same credentials fills sessionTracker, which is what
                    // save later checks with isLoggedIn.
                    doLogin(email, password)
                    // Only an image that was not taken from Facebook is uploaded.
                    if (imageUri != null && !imageHasBeenPulledFromFacebook) {
                        imageUpload(imageUri)
                    }

                } else if (response.statusCode == -1) {
                    requireActivity().runOnUiThread {
                        activity?.let {
                            it.noInternetAlert()
                        }
                    }
                } else {
                    requireActivity().runOnUiThread {
                        Toast.makeText(requireActivity(), R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
                    }
                }
            } else {
                requireActivity().runOnUiThread {
                    activity!!.noInternetAlert()
                }
            }
        }
    }

    /**
     * On success, stores the user and credentials, saves the Facebook id and passes the user's id,
     * or guest if there is none, to whaleHunter.
     */
    private fun doLogin(email: String, password: String) {
        val response = service.login(email, password)
        if (response.statusCode == 200 && response.content != null) {
            sessionTracker.saveUser(response.content, email, password, true)
            facebookManager.saveFacebookId()
            whaleHunter.updateUserId(sessionTracker.user?.id ?: sessionTracker.guest)
        } else if (response.statusCode == -1) {
            requireActivity().runOnUiThread {
                Toast.makeText(requireActivity(), R.string.NoInternetError, Toast.LENGTH_SHORT).show()
            }
        } else {
            requireActivity().runOnUiThread {
                Toast.makeText(requireActivity(), R.string.LoginFailedTitle, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun imageUpload(uri: Uri) {
        // Anything other than 201 Created only shows a toast; the registration and login before it
        // still stand.
        val response = UserService().imageUpload(requireActivity(), uri)
        if (response.statusCode != HttpsURLConnection.HTTP_CREATED) {
            requireActivity().runOnUiThread {
                Toast.makeText(requireActivity(), getString(R.string.ProfilePickUploadError), Toast.LENGTH_SHORT).show()
            }
        }
    }

    @Deprecated(message = "navigateToPolicy does nothing", ReplaceWith("iAccept"))
    override fun navigateToPolicy(pt: PageType) {
        throw Throwable()
    }

    companion object {
        private const val PARCEL_KEY = "data"

        /**
         * onCreate reads the parcel from arguments and fails without it, so create the fragment
         * through this factory.
         */
        fun newInstance(signupParcel: SignupParcel) : EmailListAgreementFragment {
            return EmailListAgreementFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(PARCEL_KEY, signupParcel)
                }
            }
        }
    }

}
