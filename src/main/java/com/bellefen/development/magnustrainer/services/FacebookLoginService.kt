/*
 * Drives Facebook sign-in and reports the outcome to a caller-supplied callback as an integer
 * code. prepareLogin registers FBCallback with callbackManager; startLogin then stores the
 * activity and callback, starts the token tracker and opens the permission flow. On success, login
 * reads the user's email and picture in the background, sends the token to facebookService and
 * saves either a full session or temporary signup values in sessionTracker. cleanUp drops the
 * callback, and the token tracker logs out when the Facebook token disappears.
 */
package com.bellefen.development.magnustrainer.services

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.AccessTokenTracker
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.LoggingBehavior
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.services.datamodels.FacebookLoginBody
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync

/***
 * FacebookLoginService
 * manages the complexity of logging in through Facebook
 */

class FacebookLoginService {

    /**
     * Result codes passed as the callback's first argument: 2 means signup is needed, 1 logged in,
     * -1 error and 0 cancelled.
     */
    val FACEBOOK_SIGNUP_SUCCESS = 2
    val FACEBOOK_LOGIN_SUCCESS = 1
    val FACEBOOK_ERROR = -1
    var FACEBOOK_CANCEL = 0
        private set

    private val callback = FBCallback()
    val callbackManager = CallbackManager.Factory.create()
    val loginManager = LoginManager.getInstance()

    /**
     * Fills the lateinit fields declared below; they have no initializers, so their later position
     * in the class does not overwrite the injected values.
     */
    init {
        TrainerApp.graph.inject(this) //inject dependencies from the graph
        if (!EnvSetup.isProd) { //show logs on fb sdk
            FacebookSdk.setIsDebugEnabled(true)
            FacebookSdk.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS)
        }
    }

    @Inject
    @field: Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    @Inject
    @field: Named("facebookManager")
    lateinit var facebookManager: FacebookManager

    @Inject
    @field: Named("facebookService")
    lateinit var facebookService: FacebookService

    @Inject
    @field: Named("tracker")
    lateinit var tracker: Tracker

    @Inject
    @field: Named("whaleHunter")
    lateinit var whaleHunter: WhaleHunter

    /**
     * Set by startLogin and cleared by cleanUp; it receives a result code and, only on login
     * success, the server's settings list.
     */
    private var loginCallback: ((Int, List<UserSetting>?) -> Unit)? = null
    /**
     * Written only by startLogin, so the signup branch of login needs startLogin to have run first
     * or reading it throws.
     */
    lateinit var activityReference: WeakReference<Activity>

    /**
     * Needed before startLogin so that Facebook results reach FBCallback through callbackManager.
     */
    fun prepareLogin() {
        loginManager.registerCallback(callbackManager, callback)
    }

    fun startLogin(activity: Activity, cb: ((Int, List<UserSetting>?) -> Unit)? = null) {
        activityReference = WeakReference(activity)
        loginCallback = cb
        accessTokenTracker.startTracking()
        loginManager.logInWithReadPermissions(activity, facebookManager.loginPermissions)
    }

    fun logOut() {
        accessTokenTracker.stopTracking()
        sessionTracker.logOut()
        whaleHunter.updateUserId(sessionTracker.guest)
    }

    /**
     * Runs on a background thread via doAsync, so loginCallback is invoked off the main thread.
     * Any path that does not return early, including null content or a caught exception, ends in
     * FACEBOOK_ERROR.
     */
    fun login(accessToken: AccessToken) {
        doAsync {
            try {
                var email: String? = null
                var url: String? = null
                // Without the needed permissions, email and url stay null and the server receives
                // a null email.
                if (facebookManager.hasPermissions(accessToken.permissions)) { // fetch user data only if we have needed permissions
                    val graphResponse = facebookManager.meUserData(accessToken)
                    val response = facebookManager.parseMeUserDataResponse(graphResponse.error, graphResponse.jsonObject)
                    email = response?.email
                    url = response?.picture?.data?.url
                }

                val response = facebookService.loginWithFacebook(FacebookLoginBody(accessToken.token, email))
                // A server error reports FACEBOOK_ERROR and returns before content is examined.
                response.error?.let { error ->
                    tracker.logException("FB Login Service Error detected: " + error, false)
                    loginCallback?.invoke(FACEBOOK_ERROR, null)
                    return@doAsync
                }
                response.content?.let { content ->
                    val remoteUser = content.user
                    if (content.isRegistered) { //Facebook user is already registered in our system
                        if (content.authenticationToken == null) { // Not able to create a session, error out
                            loginCallback?.invoke(FACEBOOK_ERROR, null)
                            return@doAsync
                        }

                        // A null facebookId makes this throw; the catch logs it and the
                        // fallthrough reports FACEBOOK_ERROR.
                        sessionTracker.saveFacebookUser(content.settingsList,
                                content.authenticationToken, accessToken.userId, remoteUser.facebookId!!, remoteUser.id, remoteUser.name,
                                remoteUser.email, remoteUser.imageUrl, remoteUser.countryCode, remoteUser.birthDate, remoteUser.gender)

                        // Falls back to the guest id when the save left no user.
                        val id = sessionTracker.user?.id ?: sessionTracker.guest
                        whaleHunter.updateUserId(id)

                        loginCallback?.invoke(FACEBOOK_LOGIN_SUCCESS, content.settingsList)
                    } else { // We may have a new or an unregistered account
                        sessionTracker.saveTempFacebookValues(remoteUser.facebookId, accessToken.userId, email, url)
                        activityReference.get()?.let { ctx ->
                            sessionTracker.downloadFacebookImage(ctx, url)
                            // Clearing the reference keeps the service from holding the activity
                            // after the download call.
                            activityReference.clear()
                        }
                        loginCallback?.invoke(FACEBOOK_SIGNUP_SUCCESS, null)
                    }
                    // Skips the trailing error callback, which is reached only when content was
                    // null or an exception was caught.
                    return@doAsync

                }
            } catch (e: Exception) {
                tracker.logException("FB Login Service Error detected: " + e.message, false)
                e.printStackTrace()
            }
            loginCallback?.invoke(FACEBOOK_ERROR, null)
        }
    }

    /**
     * Drops the callback so that results arriving later are discarded.
     */
    fun cleanUp() {
        loginCallback = null
    }

    inner class FBAccessTokenTracker : AccessTokenTracker() {

        override fun onCurrentAccessTokenChanged(oldAccessToken: AccessToken?, currentAccessToken: AccessToken?) {
            Ln.e("fb", "Access token changed")
            // Only a change from an existing token to none logs out; a change from null to null
            // does nothing.
            if (currentAccessToken == null) //user logged out
                if (oldAccessToken != null) {
                    logOut()
                }

        }
    }

    val accessTokenTracker = FBAccessTokenTracker()

    /**
     * Registered with loginManager by prepareLogin; each Facebook outcome maps to exactly one
     * result code.
     */
    inner class FBCallback : FacebookCallback<LoginResult> {
        override fun onCancel() {
            Ln.e("fb auth", "onCancel")
            loginCallback?.invoke(FACEBOOK_CANCEL, null)
        }

        override fun onSuccess(result: LoginResult) {
            Ln.e("fb auth", "onSuccess")
            login(result.accessToken)
        }


        override fun onError(error: FacebookException?) {
            // A null exception yields "No error" and a null message yields "No message", so only a
            // real exception is sent to the tracker below.
            val errorMsg = error?.run { this.message ?: "No message" } ?: "No error"
            Ln.e("fb auth", "onError: " + errorMsg)
            if (errorMsg != "No error")
                tracker.logException("FB Login Service Error detected: " + errorMsg, false)
            loginCallback?.invoke(FACEBOOK_ERROR, null)
        }
    }

}
