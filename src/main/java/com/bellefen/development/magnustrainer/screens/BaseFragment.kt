/*
 * Base class for the app's screens: it holds injected services and forwards navigation, back-stack
 * changes, blocking and timer events to the hosting MainActivity. Most of those calls do nothing
 * when the fragment is hosted by another activity or has none. Fields are filled by
 * TrainerApp.graph during construction, and Connection comes from Koin. attachNavBar and
 * attachLivesBar store the bars they create, the INavBar setters forward to the stored nav bar,
 * and removeBars clears both when the view is destroyed. The weekly challenge goes through
 * manageChallenge, then the login screen, then isNextOnStack, which relaunches it once the user is
 * logged in.
 */
package com.bellefen.development.magnustrainer.screens

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.navigateToPushNotificationSettings
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.Connection
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.FacebookManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager
import com.bellefen.development.magnustrainer.infrastructure.Lives
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.SoundManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.models.GameData
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.gameintro.ChallengeIntroFragment
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.shared.INavBar
import com.bellefen.development.magnustrainer.screens.shared.LivesBar
import com.bellefen.development.magnustrainer.screens.shared.NavBar
import com.bellefen.development.magnustrainer.screens.shared.NavBarModel
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.signup.FragmentType
import com.bellefen.development.magnustrainer.screens.signup.PrivacyAgreementFragment
import com.bellefen.development.magnustrainer.screens.signuplogin.FacebookEmailFragment
import com.bellefen.development.magnustrainer.services.CourseService
import com.bellefen.development.magnustrainer.services.FacebookLoginService
import com.bellefen.development.magnustrainer.services.ServiceResponse
import com.bellefen.development.magnustrainer.services.datamodels.UserSetting
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.uiThread
import org.koin.android.ext.android.get

/**
 * Subclasses can change behaviour through fragmentStateName, useDefaultTransitionAnimation,
 * replaceFonts and getRemoveNavOnDestroy.
 */
abstract class BaseFragment : Fragment(), INavBar, ITimerEvent {

    /**
     * These lateinit fields are set by the inject call in init, so every lifecycle callback sees
     * them filled.
     */
    @Inject @field:[Named("tracker")] lateinit var tracker: Tracker
    @Inject @field:[Named("sessionTracker")] lateinit var sessionTracker: SessionTracker
    @Inject @field:[Named("courseManager")] lateinit var courseManager: CourseManager
    @Inject @field:[Named("facebookManager")] lateinit var facebookManager: FacebookManager
    @Inject @field:[Named("facebookLoginService")] lateinit var facebookLoginService: FacebookLoginService
    @Inject @field:[Named("courseService")] lateinit var courseService: CourseService
    @Inject @field:[Named("sqliteManager")] lateinit var sqliteManager: TrainerDatabase
    @Inject @field:[Named("theoryManager")] lateinit var theoryManager: TheoryManager
    @Inject @field:[Named("categoryManager")] lateinit var categoryManager: CategoryManager
    @Inject @field:[Named("soundManager")] lateinit var soundManager: SoundManager
    @Inject @field:[Named("whaleHunter")] lateinit var whaleHunter: WhaleHunter
    @Inject @field:[Named("funnelManager")] lateinit var funnelManager: FunnelManager
    @Inject @field:[Named("simpleStorage")] lateinit var simpleStorage: SimpleStorage
    @Inject @field:[Named("fontChangeCrawler")] lateinit var fontChangeCrawler: FontChangeCrawler
    @Inject @field:[Named("lives")] lateinit var lives: Lives

    /**
     * Set by manageChallenge when the user must log in first, cleared by launchChallenge, and read
     * by isNextOnStack to resume the challenge.
     */
    private var isChallenger = false
    /**
     * Null until attachNavBar runs and again after removeBars, so the INavBar setters are silent
     * no-ops at those times.
     */
    private var navBar: NavBar? = null

    var livesBar: LivesBar? = null
    /**
     * isNextOnStack compares another fragment's value against Trans.Login.id to detect a return
     * from login.
     */
    open val fragmentStateName: String = Trans.Other.id
    /**
     * Read by reattachPreviousFragment and detachPreviousFragment, and cleared in onDestroy so a
     * destroyed fragment drops its reference.
     */
    var preFragment: BaseFragment? = null

    val navigateBackBoolean: String = "navigateBackBoolean"
    open val useDefaultTransitionAnimation: Boolean = true
    open val replaceFonts: Boolean = true
    /**
     * Resolved from Koin at construction, separately from the graph injection, and used by request
     * to decide between the network call and the offline path.
     */
    val connection: Connection = get()
    fun isConnected() = connection.isConnected()

    init {
        TrainerApp.graph.inject(this)
    }

    /**
     * The caller's Bundle gets the fromController entry directly; a new Bundle is made only when
     * params is null. The event name is built from refactoredName, or from the class name when it
     * is empty, passed through Tracking.className.
     */
    open fun trackScreen(params: Bundle? = null, fromFragment: String = "", trackFromFragment: Boolean = false, refactoredName: String = "") {
        var bundle = params

        // Both conditions are needed, so a non-empty fromFragment with trackFromFragment false
        // adds nothing.
        if (fromFragment.isNotEmpty() && trackFromFragment) {
            if (bundle == null) bundle = Bundle()
            bundle.putString(Tracking.Param.fromController, Tracking.className(fromFragment))
        }

        @Suppress("NAME_SHADOWING")
        val name = if (refactoredName.isNotEmpty()) refactoredName else this.javaClass.name
        @Suppress("NAME_SHADOWING")
        val refactoredName = Tracking.className(name)

        // The bar views are left out of screen events.
        if (refactoredName != "NavBar" && refactoredName != "LivesBar") {
            tracker.logEvent(Tracking.EventKey.screen + refactoredName, bundle)
        }
    }

    /**
     * With replaceFonts true, the root view returned by onCreateView must be a ViewGroup or this
     * cast throws.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (replaceFonts) {
            fontChangeCrawler.replaceFonts(view!! as ViewGroup)
        }
    }

    /**
     * When this screen was waiting on a challenge and the login screen returns, it launches the
     * challenge if the user is now logged in; otherwise isChallenger stays true. steps and data
     * are not read here and exist for overriding subclasses.
     */
    open fun isNextOnStack(fromFragment: BaseFragment, steps: Int = 1, data: Bundle? = null) {
        // Resume the weekly challenge once the user comes back logged in
        if (isChallenger && fromFragment.fragmentStateName == Trans.Login.id) {
            if (sessionTracker.isLoggedIn()) {
                launchChallenge()
            }
        }
    }

    open fun navigateBack() {
        navigateBack(null)
    }

    /**
     * The keyboard is hidden before leaving. Only MainActivity receives data, and any other
     * activity gets a plain back press that drops it.
     */
    open fun navigateBack(data: Bundle?) {
        hideKeyboard()

        val mainActivity = (activity as? MainActivity)

        if (mainActivity != null) {
            mainActivity.onBackPressed(data)
        } else {
            activity?.onBackPressed()
        }
    }

    /**
     * The following navigation helpers all hide the keyboard first and do nothing outside
     * MainActivity; popToGroup then reports false.
     */
    open fun navigateToStart() {
        hideKeyboard()
        (activity as? MainActivity)?.navigateToStart()
    }

    open fun popToGroup(tag: String): Boolean {
        hideKeyboard()
        return (activity as? MainActivity)?.popToGroup(tag) ?: false
    }

    open fun popGroup(tag: String) {
        hideKeyboard()
        (activity as? MainActivity)?.popGroup(tag)
    }

    open fun popCurrentGroup() {
        hideKeyboard()
        (activity as? MainActivity)?.popCurrentGroup()
    }

    /**
     * Unlike the other helpers, this one leaves the keyboard as it is.
     */
    open fun navigate(to: Fragment, addToBackStack: Boolean = true, detachCurrentFragment: Boolean = true, overrideIsActive: Boolean = false) {
        (activity as? MainActivity)?.navigate(to, addToBackStack, detachCurrentFragment, overrideIsActive)
    }

    /**
     * The local copy lets the mutable property be smart-cast. The result is false when there is no
     * previous fragment or no MainActivity.
     */
    open fun reattachPreviousFragment(): Boolean {
        val preFragment = preFragment
        if (preFragment != null) {
            return (activity as? MainActivity)?.reattachFragment(preFragment) ?: false
        }

        return false
    }

    open fun detachPreviousFragment(): Boolean {
        val preFragment = preFragment
        if (preFragment != null) {
            return (activity as? MainActivity)?.detachFragment(preFragment) ?: false
        }

        return false
    }

    /**
     * toggleSoftInput toggles, so calling this while the keyboard is already shown can close it.
     */
    fun showKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY)
    }

    /**
     * Needs both a view, for its window token, and an activity; before onCreateView or after
     * detach it does nothing.
     */
    fun hideKeyboard() {
        view?.let { activity?.let { activity ->
            val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.hideSoftInputFromWindow(it.windowToken, 0)
            }
        }
    }

    fun playSound(resource: Int) {
        soundManager.playSound(resource)
    }

    /**
     * The bar is kept in livesBar so removeBars can clean it up later.
     */
    fun attachLivesBar(viewGroup: ViewGroup): RelativeLayout {
        return LivesBar(requireContext()).apply {
            viewGroup.addView(this)
            livesBar = this
        }
    }

    /**
     * The caller's nextButtonPressed goes into the model, while a separate lambda chosen by
     * navBarType is handed to the NavBar constructor.
     */
    fun attachNavBar(viewGroup: ViewGroup, title: String = "", titleVisibility: Boolean = true,
                          nextButtonVisibility: Boolean = false, showProgressBar: Boolean = false,
                          showBackButton: Boolean = true,  navBarType: NavBarType = NavBarType.Back,
                          attachLivesFragment: Boolean = false,
                          nextButtonPressed: (() -> Unit)? = null,
                          navBackOnClose: Boolean = false
    ) : RelativeLayout {

        val model = NavBarModel(
            title = Binder(title),
            progressBarVisibility = Binder(showProgressBar),
            titleVisibility = Binder(titleVisibility),
            backButtonVisibility = Binder(showBackButton),
            nextButtonVisibility = Binder(nextButtonVisibility),
            navBarType = Binder(navBarType),
            attachLivesFragment = attachLivesFragment,
            nextButtonPressed = nextButtonPressed
        )

        // In each branch the outer braces are the block and the inner ones the lambda. Close leads
        // to navigateBack when navBackOnClose is true and to navigateToStart otherwise. The when
        // is used as an expression, so a new NavBarType value needs its own branch here.
        @Suppress("NAME_SHADOWING")
        val nextButtonPressed = when (navBarType) {
            NavBarType.Back -> {{
                navigateBack()
            }}
            NavBarType.Close -> {
                if (navBackOnClose) {{
                    navigateBack()
                }} else {{
                    navigateToStart()
                }}
            }
            
        }
        
        return NavBar(requireContext(), model, nextButtonPressed).apply {
            viewGroup.addView(this)
            navBar = this
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        preFragment = null
        super.onDestroy()
    }

    /**
     * The bars are cleaned before the view hierarchy goes away.
     */
    override fun onDestroyView() {
        removeBars()
        super.onDestroyView()
    }

    private fun removeBars() {
        // With getRemoveNavOnDestroy true, the bars survive view destruction unless the fragment
        // is being removed. With true and removing, or with false, both bars are cleaned and
        // nulled.
        if (getRemoveNavOnDestroy() && !isRemoving) return

        navBar?.cleanUp()
        navBar = null

        livesBar?.cleanUp()
        livesBar = null
    }

    open fun getRemoveNavOnDestroy() = false

    /**
     * The flag is cleared before navigating so a later return from login does not launch the
     * challenge again.
     */
    fun launchChallenge() {
        isChallenger = false

        val gameData = GameData(requireContext(), GameIdentifier.WeeklyChallenge, 1)
        navigate(ChallengeIntroFragment.newInstance(gameData, tracker))
    }

    /**
     * A logged-out user goes to the login screen with a toast message, and the flag lets
     * isNextOnStack launch the challenge afterwards.
     */
    fun manageChallenge() {
        if (!sessionTracker.isLoggedIn()) {
            isChallenger = true
            navigate(FacebookEmailFragment.newInstance(R.string.Game23LoginToast))
        } else {
            launchChallenge()
        }
    }

    /**
     * The funnel moment is recorded before login starts, and prepareLogin must run before
     * startLogin. The hosting activity must be a BaseActivity or the cast throws.
     */
    fun loginWithFacebook(callback: (Int, List<UserSetting>) -> (Unit)) {
        setProgressBarVisibility(true)
        funnelManager.tryToCompleteMoment(FunnelId.FunnelSignUpFacebook, MomentId.MomentSignUpFacebook)
        facebookLoginService.prepareLogin()

        // The result arrives through Anko's Context.runOnUiThread, so inside the block `this` is
        // the Context used for the toasts.
        facebookLoginService.startLogin(activity!! as BaseActivity, { responseCode, userSettings ->
            requireContext().runOnUiThread {
                setProgressBarVisibility(false)

                if (responseCode == facebookLoginService.FACEBOOK_ERROR) {
                    Toast.makeText(this, R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
                }
                else if (responseCode == facebookLoginService.FACEBOOK_SIGNUP_SUCCESS) {
                    hideKeyboard()
                    val facebookEmail = sessionTracker.facebookEmail
                    if (facebookEmail != null) {
                        val fragment = PrivacyAgreementFragment.newInstance(facebookEmail, FragmentType.SignUp)
                        navigate(fragment)
                    } else {
                        Toast.makeText(this, R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
                    }
                }

                // Runs for every response code after the UI handling, with null settings turned
                // into an empty list.
                callback.invoke(responseCode, userSettings ?: emptyList())
            }

        })
    }

    /**
     * These INavBar overrides forward to the stored nav bar and do nothing when none is attached.
     */
    override fun setProgressBarVisibility(visibility: Boolean) {
        navBar?.setProgressBarVisibility(visibility)
    }

    override fun setNextButtonVisibility(visibility: Boolean) {
        navBar?.setNextButtonVisibility(visibility)
    }

    override fun setNextButtonActive(active: Boolean) {
        navBar?.setNextButtonActive(active)
    }

    override fun setNextButtonPressed(nextButtonPressed: (() -> Unit)?) {
        navBar?.setNextButtonPressed(nextButtonPressed)
    }

    override fun changeNavBarTitle(newTitle: String) {
        navBar?.changeNavBarTitle(newTitle)
    }

    /**
     * Blocking and timer calls go to MainActivity; the queries answer false when it is not the
     * host.
     */
    override fun startBlocking(ttl: Long) {
        (activity as? MainActivity)?.startBlocking(ttl)
    }

    override fun stopBlocking() {
        (activity as? MainActivity)?.stopBlocking()
    }

    override fun isBlocking(): Boolean {
        return (activity as? MainActivity)?.isBlocking() ?: false
    }

    override fun eventActive(event: TimerEvent): Boolean {
        return (activity as? MainActivity)?.eventActive(event) ?: false
    }

    override fun startEvent(event: TimerEvent, ttl: Long) {
        (activity as? MainActivity)?.startEvent(event, ttl)
    }

    override fun stopEvent(event: TimerEvent) {
        (activity as? MainActivity)?.stopEvent(event)
    }

    /**
     * The action runs only through a MainActivity; with any other host it is dropped.
     */
    protected fun actionRequiringInternet(action: () -> Unit) {
        (activity as? MainActivity)?.let { mainActivity ->
            (mainActivity as BaseActivity).actionRequiringInternet(action)
        }
    }

    /**
     * Online, the progress bar is shown and serverCall runs off the main thread. Success needs
     * both a null error and non-null content; anything else shows a toast and calls onError.
     */
    fun <T> request(serverCall: () -> ServiceResponse<T>, onSuccess: (T) -> (Unit), onError: () -> (Unit)) {
        if (connection.isConnected()) {
            setProgressBarVisibility(true)

            doAsync {
                val response = serverCall.invoke()

                uiThread {
                    setProgressBarVisibility(false)
                    if (response.error == null && response.content != null) {
                        onSuccess.invoke(response.content!!)
                    } else {
                        Toast.makeText(requireActivity(), R.string.ErrorTitle, Toast.LENGTH_SHORT).show()
                        onError()
                    }
                }
            }
        } else {
            // Offline, onError runs at once without showing progress, and then the no-internet
            // alert is shown.
            onError()

            activity?.let { act ->
                act.noInternetAlert()
            }
        }
    }

    /**
     * This reports whether notifications are enabled for the app as a whole, not for a single
     * channel.
     */
    fun notificationsEnabled(): Boolean {
        return NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    protected fun navigateToPushNotificationSettings() {
        activity?.navigateToPushNotificationSettings()
    }
}
