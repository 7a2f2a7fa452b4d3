/*
 * Shows a screen that offers Facebook or email sign-up/login, under a heading string chosen by the
 * caller. newInstance puts that string resource id in the arguments. onCreateView reads it into
 * textKey before FacebookEmailUI builds the views, which read textKey and call back into
 * facebookConnect or emailConnect. onSaveInstanceState writes textKey back into the arguments. A
 * successful Facebook login records the funnel moment and signup time, then navigates onward.
 */
package com.bellefen.development.magnustrainer.screens.signuplogin

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.StringRes

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.signup.signInNavigationLogic

import org.jetbrains.anko.AnkoContext

import java.util.Date

class FacebookEmailFragment : BaseFragment(), IFacebookEmailContext {

    companion object {
        private const val TEXT_KEY = "textKey"

        /**
         * With no argument, the heading is R.string.SignupOrLogin.
         */
        fun newInstance(@StringRes resId: Int = R.string.SignupOrLogin): FacebookEmailFragment {
            val fragment = FacebookEmailFragment()
            val args = Bundle()
            args.putInt(TEXT_KEY, resId)
            fragment.arguments = args
            return fragment
        }
    }

    private val facebookEmail by lazy { FacebookEmailUI() }
    var textKey: Int = 0
    override val fragmentStateName: String
        get() = Trans.Login.id

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The text key is kept in the arguments so it is restored in onCreateView
        if (arguments == null)
            arguments = Bundle()
        // The value saved is the one read from the arguments in onCreateView.
        arguments?.putInt(TEXT_KEY, textKey)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // This must run before createView, because the UI reads textKey while building. The !!
        // throws if the arguments are missing, and an absent key gives 0.
        textKey = arguments!!.getInt(TEXT_KEY)

        return facebookEmail.createView(AnkoContext.create(requireActivity(), this))
    }

    override fun onDestroyView() {
        // Hides the progress bar and releases the Facebook login service before the base class
        // tears down the view.
        setProgressBarVisibility(false)
        facebookLoginService.cleanUp()
        super.onDestroyView()
    }

    override fun facebookConnect() {
        tracker.logEvent(Tracking.EventKey.signUpOrLoginFacebookConnectButtonPressed)
        loginWithFacebook { code, settingsList ->
            if (code == facebookLoginService.FACEBOOK_LOGIN_SUCCESS) {
                funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpFacebook, MomentId.MomentSignUpCompleted)
                whaleHunter.currentSession.signupTimeStamp = Date().time
                val fragment = signInNavigationLogic(settingsList)
                // If signInNavigationLogic returns null, the current group is popped instead of
                // navigating to a new fragment.
                fragment?.let { navigate(it) } ?: popCurrentGroup()
            }
        }
    }

    override fun emailConnect() {
        navigate(SignUpLoginFragment())
    }
}
