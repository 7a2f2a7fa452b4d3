/*
 * Hosts the app's main screen: a few shared Activity helpers, then MainActivity. MainActivity
 * injects its services, prepares session, game and course data, builds its layout from
 * MainActivityUI and shows the default tab plus any onboarding or offer overlay. Tabs are swapped
 * in one container by navigationButtonSelected, while other screens are added on top through
 * navigate, whose transaction tag onBackPressed later inspects. Navigation requested while the
 * activity is paused is parked in userIntent and replayed in onResume, which also runs deep-link
 * routing once Unity reports that setup is complete. A touch-blocking timer and per-event timers
 * debounce input.
 */
package com.bellefen.development.magnustrainer.screens.main

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.alert
import org.json.JSONException
import org.json.JSONObject
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.appsflyer.AppsFlyerLib
import com.github.salomonbrys.kotson.fromJson
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.iid.FirebaseInstanceId
import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.Utils
import com.bellefen.development.magnustrainer.infrastructure.CourseManager
import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.infrastructure.FunnelManager
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.NetworkChangeReceiver
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.TheoryOrigin
import com.bellefen.development.magnustrainer.infrastructure.TheoryResult
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.TrainerDatabase
import com.bellefen.development.magnustrainer.infrastructure.UniKot
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.models.Games
import com.bellefen.development.magnustrainer.models.PuzzleSolvingAttemptsStorage
import com.bellefen.development.magnustrainer.models.toSettingList
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.IOnBackPressed
import com.bellefen.development.magnustrainer.screens.ITimerEvent
import com.bellefen.development.magnustrainer.screens.TimerEvent
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.bottombar.youtab.YouTabFragment
import com.bellefen.development.magnustrainer.screens.course.coursetab.CourseTabFragment
import com.bellefen.development.magnustrainer.screens.games.gamestab.GamesTabFragment
import com.bellefen.development.magnustrainer.screens.gdpr.userSettingsMapToUserSettingList
import com.bellefen.development.magnustrainer.screens.lessons.lessonstab.LessonsTabFragment
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreTabFragment
import com.bellefen.development.magnustrainer.screens.onboarding.SplashSliderFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.AdHocProduct
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.getAdHocAndroidProducts
import com.bellefen.development.magnustrainer.screens.pushmembership.getAdHocProductId
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.setLocale
import com.bellefen.development.magnustrainer.screens.signup.FragmentType
import com.bellefen.development.magnustrainer.screens.signup.PrivacyAgreementFragment
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferFragment
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import com.bellefen.development.magnustrainer.services.AuthAccessLevel
import com.bellefen.development.magnustrainer.services.BaseConfig
import com.bellefen.development.magnustrainer.services.FacebookLoginService
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel
import io.branch.referral.Branch
import java.lang.ref.WeakReference
import java.util.Timer
import javax.inject.Inject
import javax.inject.Named
import kotlin.concurrent.schedule
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.itemsSequence
import org.jetbrains.anko.setContentView
import org.jetbrains.anko.uiThread
import org.joda.time.DateTime
import org.koin.android.ext.android.getKoin

/**
 * Returns null instead of throwing when getString raises JSONException, as it does for a missing
 * key; e.g. {"a":1} gives "1" for key "a" and null for key "b".
 */
fun JSONObject.getStringDefaultToNull(key: String): String? {
    return try {
        getString(key)
    } catch (e: JSONException) {
        null
    }
}

/**
 * Shows a dialog with only the generic error title and an OK button that just dismisses it;
 * somethingWentWrongToast shows the same text as a short toast.
 */
fun Activity.somethingWentWrong() {
    alert {
        title = resources.getString(R.string.ErrorTitle)
        positiveButton(R.string.ModalDialogAlertOK) { }
    }.show()
}

fun Activity.somethingWentWrongToast() {
    val toast = Toast.makeText(this, R.string.ErrorTitle, Toast.LENGTH_SHORT)
    toast.show()
}

/**
 * Opens link in whichever app handles ACTION_VIEW for the parsed URI; when no app is installed for
 * it, the ActivityNotFoundException is caught and a toast is shown instead of a crash.
 */
fun Activity.openLink(link: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    } catch (e: ActivityNotFoundException) {
        val toast = Toast.makeText(this, "No application can handle this request. Please install a webbrowser", Toast.LENGTH_SHORT)
        toast.show()
        e.printStackTrace()
    }
}

/**
 * Acts as IMainActivityContext for tab selection and as ITimerEvent for the blocking and debounce
 * timers; sessionTracker, tracker, isActive, userIntent and charon are not declared here and come
 * from UnityActivity or the implemented interfaces.
 */
class MainActivity : UnityActivity(), IMainActivityContext, ITimerEvent {

    /**
     * Filled by TrainerApp.graph.inject at the start of onCreate; reading any of these lateinit
     * fields before that throws UninitializedPropertyAccessException.
     */
    @Inject @Named("sqliteManager") lateinit var sqliteManager: TrainerDatabase
    @Inject @Named("psas") lateinit var psas: PuzzleSolvingAttemptsStorage
    @Inject @Named("fontChangeCrawler") lateinit var fontChangeCrawler: FontChangeCrawler
    @Inject @Named("games") lateinit var games: Games
    @Inject @Named("funnelManager") override lateinit var funnelManager: FunnelManager
    @Inject @Named("schoolLicenseMembershipManager") lateinit var schoolLicenseMembershipManager: SchoolLicenseMembershipManager
    @Inject @Named("facebookLoginService") lateinit var facebookLoginService: FacebookLoginService
    @Inject @Named("theoryManager") lateinit var theoryManager: TheoryManager
    @Inject @Named("courseManager") lateinit var courseManager: CourseManager

    // MAIN ACTIVITY UI
    private lateinit var mainActivityUI: MainActivityUI

    // MAIN TABS
    private val tabDelegates: List<Lazy<BaseFragment>> = listOf(
            lazy { CourseTabFragment() },
            lazy { LessonsTabFragment() },
            lazy { GamesTabFragment() },
            lazy { YouTabFragment() },
            lazy { MoreTabFragment() }
    )
    /**
     * Each tab fragment is created only on first access through its Lazy in tabDelegates, so
     * notifyMembershipStatusChanged can skip tabs that were never opened by checking
     * isInitialized.
     */
    val courseTab: BaseFragment by tabDelegates[0]
    internal val lessonsTab: BaseFragment by tabDelegates[1]
    private val gamesTab: BaseFragment by tabDelegates[2]
    private val youTab: BaseFragment by tabDelegates[3]
    private val moreTab: BaseFragment by tabDelegates[4]

    private val networkChangeReceiver = NetworkChangeReceiver()

    /**
     * Tab currently shown in fragment_nav_menu_container; navigationButtonSelected compares
     * against it to ignore reselection, and flushBackStack nulls it so the next selection is not
     * skipped.
     */
    private var currentTab: BaseFragment? = null
    /**
     * Maps the current tab instance to its NavTab by runtime type; null before any tab has been
     * selected.
     */
    val currentTabType: NavTab?
        get() {
            return when (currentTab) {
                is CourseTabFragment -> NavTab.Curriculum
                is LessonsTabFragment -> NavTab.Lessons
                is GamesTabFragment -> NavTab.Games
                is YouTabFragment -> NavTab.You
                is MoreTabFragment -> NavTab.More
                else -> null
            }
        }

    /**
     * Resolved from Koin when the activity object is constructed, before onCreate runs.
     */
    private val languageStore: LanguageStore = getKoin().get()

    /**
     * Menu id handed to navigateToTab in onCreate, which makes the curriculum tab the first one
     * shown.
     */
    private var defaultStarterTab = R.id.nav_curriculum

    /**
     * Set from the lesson_id extra of a theorylesson app link just before switching to the lessons
     * tab; stays null when no such link was handled.
     */
    var deepLinkLesson: Int? = null

    /**
     * Relaunches MainActivity as the root of a fresh task with no transition animation, then
     * finishes this instance and calls kill.
     */
    fun restart() {
        val intent = Intent(this, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
        kill()
    }

    override fun onStart() {
        super.onStart()
        // Register the receiver that handles changes in connectivity
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        // Paired with unregisterReceiver in onStop, so the receiver is registered only between
        // onStart and onStop.
        registerReceiver(networkChangeReceiver, filter)

        whaleHunter.manageAppResuming()

        Ln.i("MetaModel", "Is running in production? ${EnvSetup.isProd}")
    }

    override fun onStop() {
        // The session is saved before super.onStop runs.
        whaleHunter.saveCurrentSession()
        super.onStop()

        // Unregister the connectivity receiver
        unregisterReceiver(networkChangeReceiver)

    }

    /**
     * Configures BaseConfig: a stored session gives User access with its auth token, and no
     * session gives Basic access with a null token.
     */
    private fun prepareUserData() {
        val user = sessionTracker.session
        val accessLevel = if (user != null) AuthAccessLevel.User else AuthAccessLevel.Basic
        BaseConfig.setAuthentication(accessLevel, user?.authToken)
    }

    /**
     * Loads games first, then uploads stored game results and puzzle solving attempts; onCreate
     * calls this after injection, so games and psas are set.
     */
    private fun prepareGameData() {
        games!!.loadGames()

        // Submit stored game results and puzzle solving attempts to the server
        games!!.submitGameResults()
        psas!!.submitPuzzleSolvingAttempts()
    }

    /**
     * Initialises course data before requesting course content; both calls receive the application
     * context, not the activity.
     */
    private fun prepareCourseData() {
        courseManager.initCourseData(this.applicationContext)

        courseManager.getCourseContent(this.applicationContext, true)
    }

    /**
     * Clearing both bundles before delegating means no fragment or view state is saved; together
     * with super.onCreate(null), every launch starts from a fresh layout.
     */
    override fun onSaveInstanceState(outState: Bundle, outPersistentState: PersistableBundle) {
        // Clear the instance state objects
        outState.clear()
        if (Build.VERSION.SDK_INT >= 21) {
            outPersistentState.clear()
        }
        super.onSaveInstanceState(outState, outPersistentState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Clear the instance state objects
        outState.clear()
        super.onSaveInstanceState(outState)
    }

    /**
     * Order matters: injection comes before super.onCreate, data preparation and the settings sync
     * come before the layout is built, and the default tab is shown before any onboarding or
     * overlay fragment so those land above it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        Ln.e("MAIN ACTIVITY CREATE", "*** --------------------------------------------------------------------- ***")
        // Fills the @Inject fields of this class and its superclasses, which super.onCreate reads.
        TrainerApp.graph.inject(this)
        // Super has to be before UI setup
        super.onCreate(null)
        prepareUserData()
        prepareGameData()
        prepareCourseData()
        syncUserSettingsIfNeeded()

        mainActivityUI = MainActivityUI()
        mainActivityUI.setContentView(this)

        // Show the default tab
        mainActivityUI.navigateToTab(defaultStarterTab)

        // Show the tutorial unless the user has already been onboarded
        var onboarded: Boolean? = null
        // onboarded stays null on first run, when the key is missing or when the stored JSON fails
        // to parse; each of those cases shows the splash slider below, and so does a stored false.
        if (!sessionTracker.isFirstRun()) {
            val onboardedKey = sessionTracker.isOnboarded()
            val json = simpleStorage.sharedPreferences.getString(onboardedKey, null)
            if (json != null) {
                try {
                    onboarded = Gson().fromJson<Boolean>(json)
                } catch (e: Exception) {
                    val message = "Unable to parse $onboardedKey, obj: $json, decryption: false, error: $e"
                    Ln.e("PARSING FAILURE", message)
                    simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(message))
                }
            } else {
                Ln.i("UNKNOWN KEY", "Simple storage Could not load $onboardedKey")
            }
        }
        // overrideIsActive is needed because isActive only becomes true in onResume; without it
        // the splash would be parked in userIntent until then. The current fragment stays attached
        // underneath.
        if (onboarded != true) navigate(SplashSliderFragment(), detachCurrentFragment = false, overrideIsActive = true)

        overlayLogic()

        // The device id is set as the customer id before tracking starts.
        AppsFlyerLib.getInstance().setCustomerUserId(sessionTracker.deviceId)
        AppsFlyerLib.getInstance().startTracking(this.application)

        // Setup Unity (because already setup into layout)
        launchUnity(null, true)

        // Setup webview
        Utils.prepareWebView(this)

        // Setup application & language
        TrainerApp.updateContext(this)
        // Applies the stored language once the application context has been updated with this
        // activity.
        setLocale(this, languageStore)

        //  Firebase iD
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener(OnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("ABC", "getInstanceId failed", task.exception)
                        return@OnCompleteListener
                    }

                    // Get new Instance ID token
                    task.result?.token
                })
    }

    /**
     * Delegates to the current tab and yields null when no tab is shown yet.
     */
    fun manageChallenge() = currentTab?.manageChallenge()

    /**
     * Runs only for a logged-in user whose settings are not yet marked synced. The map is
     * converted to a list and posted on a background thread. The synced flag is then set on the UI
     * thread to whether the server answered 200, so any other status leaves it false and the sync
     * runs again in a later onCreate.
     */
    private fun syncUserSettingsIfNeeded(){
        if (sessionTracker.isLoggedIn() && !sessionTracker.settingsWereSyncedToServer()){

            val usermap = sessionTracker.getUserSettingsMap()
            try {
                val settings =
                        usermap!!.userSettingsMapToUserSettingList(
                                )

                doAsync {
                    val response = userService.userSettings(settings)
                    uiThread {
                        sessionTracker.settingsWereSyncedToServer(response.statusCode == 200)
                    }
                }
            } catch (e: Throwable) {
                tracker.logException("syncUserSettingsIfNeeded", fatal = false, cause = e)
            }
        }
    }

    // We only want to show one of the possible overlays on top of the app here.
    private fun overlayLogic() {
        // The privacy agreement comes first for logged-in users. It is posted on the current
        // thread's Handler 2000 ms later, and any exception from building it is logged as
        // non-fatal.
        if (sessionTracker.isLoggedIn() && !sessionTracker.hasAgreedToPrivacyPolicy()) {
            Handler().postDelayed({
                try {
                    navigate(PrivacyAgreementFragment.newInstance(sessionTracker.user?.settingsMap.toSettingList(), FragmentType.PopUp))
                } catch (ex: Throwable) {
                    tracker.logException("privacyPolicyOverlayLogic", fatal = false, cause = ex)
                }
            }, 2000)
        } else {
            // A non-member with an expired school license gets the gift alert, the stored license
            // is deleted and the promo discount screen opens; the return skips the popup check
            // below.
            if (!sessionTracker.isMember() && schoolLicenseMembershipManager.hasExpiredLicense()) {
                alert {
                    title = "50% offer on membership"
                    message = "Your free membership period is over, but we have a gift for you."
                    positiveButton(android.R.string.ok) { }
                }.show()
                schoolLicenseMembershipManager.delete()
                navigateToDiscountScreen(ProductIdentifier.MEMBERSHIP_YEARLY_PROMO_3.sku,
                        ProductIdentifier.MEMBERSHIP_LIFETIME_PROMO_3.sku,
                        "invitational")
                return
            }

            // Otherwise a returning non-member gets the first popup popupManager finds, and
            // nothing when it returns null.
            if (!sessionTracker.isFirstRun() && !sessionTracker.isMember()) {
                val nextScreen = popupManager.findFirstPopUpIfAny()
                if (nextScreen !== null) navigate(nextScreen)
            }
        }
    }

    /**
     * Persists the new language for push settings and the language store, then applies the locale.
     * Server content for that language is fetched off the main thread before the UI thread
     * relabels the bottom bar and relocalises the course and lessons tabs.
     */
    fun languageChanged(languageCode: String ) {
        pushNotificationSettingsWrapper.saveLanguage(languageCode)
        languageStore.set(languageCode)
        setLocale(this, languageStore)

        // Pre-load content from server for new language
        // Then reload course and lessons tab to reflect the localization
        val start = DateTime.now()
        doAsync {
            // Runs on the doAsync background thread; the activity is passed as a WeakReference,
            // which by itself does not keep it from being collected.
            theoryManager.getServerContent(WeakReference(this@MainActivity))

            runOnUiThread {
                mainActivityUI.bottomNavBar?.menu?.apply {
                    // Titles follow menu position: positions 0, 1 and 2 get their own strings, and
                    // every later position, including 3, gets MoreTab.
                    itemsSequence().forEachIndexed { index, menuItem ->
                        menuItem.setTitle(when (index) {
                            0 -> R.string.TrainTab
                            1 -> R.string.StudyTab
                            2 -> R.string.PlayTab
                            else -> R.string.MoreTab
                        })
                    }
                }
                (courseTab as? CourseTabFragment)?.localize()?.also {
                    (lessonsTab as? LessonsTabFragment)?.localize(it.categories)
                }
                // Elapsed time is logged in whole seconds through integer division; e.g. 2500 ms
                // logs 2.
                val end = DateTime.now()
                Ln.d("reloadtime", ((end.millis - start.millis) / 1000).toString())
            }
        }


    }

    // Forces the lessons tab to refresh its content
    fun forceUpdateLessonsTab(){
        (lessonsTab as? LessonsTabFragment)?.forceUpdateLessonsTab()
    }

    /**
     * Pops the entire back stack. Only when something was popped does it clear currentTab, so the
     * following nav_settings selection is not rejected as a reselection and the more tab is shown.
     */
    private fun flushBackStack() {
        if (supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)) {
            currentTab = null
            navigationButtonSelected(R.id.nav_settings)
        }

    }

    /**
     * Bound to unitySetupInitially; it does nothing until that reports true. An ad hoc discount
     * offer, which needs both products from getAdHocAndroidProducts and a nav_to value, wins over
     * app links. Otherwise the appLinkPath extra is consumed and routed to a theory lesson, the
     * membership screen or a special offer, and each non-lesson route is gated by
     * actionForNonMembers.
     */
    private fun deepLinkNavigationLogic() = unitySetupInitially.bind { unitySetupComplete ->
        if (!unitySetupComplete) return@bind

        val branch = Branch.getInstance()
        val installParams = branch.latestReferringParams

        // nav_to is read from the Branch referring params and is null when they lack it.
        val offerName = installParams.getStringDefaultToNull("nav_to")

        // Deep link to a discount offer with ad hoc products -------------------------------
        val adHocProducts =
                this.getAdHocAndroidProducts()

        if(adHocProducts != null && offerName != null){
            navigateToDiscountScreen(adHocProducts, offerName)

            return@bind

        }

        // App link ---------------------------------------------------------------------------
        val appLinkPath = intent.getStringExtra("appLinkPath")
        if (appLinkPath != null) {
            // Remove the extra so the same deep link is not handled again
            intent.removeExtra("appLinkPath")

            // A path starting with theorylesson needs a numeric lesson_id extra; e.g. "12" opens
            // lesson 12, while a missing or non-numeric id fails toIntOrNull and nothing happens.
            if (appLinkPath.startsWith("theorylesson")) {
                intent.getStringExtra("lesson_id")?.toIntOrNull()?.also { lessonId ->
                    deepLinkLesson = lessonId
                    mainActivityUI.navigateToTab(R.id.nav_lessons)
                }
            } else{
                when (appLinkPath) {
                    "membership" -> actionForNonMembers {
                        ExploreMembershipFragment.navigateToExploreMembershipIfOnline(this@MainActivity, MembershipScreenOrigin.DeepLink)
                    }
                    else -> {
                        // Any other path is classified together with nav_to; a combination that is
                        // not recognised yields null and is ignored.
                        val specialOfferType = SpecialOfferFragment
                                .classifyOfferType(appLinkPath, offerName)
                        if(specialOfferType != null){
                            actionForNonMembers {
                                navigate(SpecialOfferFragment.newInstance(specialOfferType, tracker))
                            }

                        }
                    }
                }
            }
        }

    }

    /**
     * Needs both a yearly and a lifetime entry in productArray; if either is missing, the user
     * only sees an error toast.
     */
    internal fun navigateToDiscountScreen(productArray: Array<AdHocProduct>, offerName: String){

        // Delete the now obsolete information from the intent
        intent.removeExtra("androidProducts")

        // Find products for yearly and lifetime
        val yearlyDiscount = productArray.getAdHocProductId("yearly")
        val lifetime = productArray.getAdHocProductId("lifetime")

        if(yearlyDiscount != null && lifetime != null)
            navigateToDiscountScreen(yearlyDiscount.productId, lifetime.productId, offerName)
        else {
            Toast.makeText(this, R.string.ErrorTitle, Toast.LENGTH_SHORT)
                    .apply { show() }
        }

    }

    /**
     * Opens the WC_OFFER push membership screen with the two product ids and the offer name, for
     * non-members only.
     */
    private fun navigateToDiscountScreen(yearlyDiscountProduct: String, lifetimeDiscountProduct: String,
                                         offerName: String){
        actionForNonMembers {
            navigate(PushMembershipFragment.newInstance(PushMembershipFragmentType.WC_OFFER, null,
                    yearlyDiscountProduct,
                    lifetimeDiscountProduct, offerName))
        }
    }

    /**
     * Runs action only for non-members. Members get a dialog whose positive button opens the store
     * account page and whose negative button just closes it.
     */
    fun actionForNonMembers(action: () -> Unit){
        if(sessionTracker.isMember()) {
            alert(R.string.VerizonCodeActivationErrorMember) {
                positiveButton(R.string.VerizonCodeActivationErrorMemberManageMembership) {
                    navigateToGooglePlayAccountOverview()
                }

                negativeButton(R.string.Cancel) {
                }
            }.show()
        } else {
            action()
        }
    }

    fun navigateToGooglePlayAccountOverview() {
        // One-time purchases open the general store account page; subscriptions open the
        // subscription page filtered by this app's package name.
        val goToMarket = if(sessionTracker.getMembershipType().isOneTimePurchase) {
            "https://play.google.com/store/account"
        } else {
            "http://play.google.com/store/account/subscriptions?package=${applicationContext.packageName}"
        }

        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(goToMarket)))
    }

    /**
     * Each view set through this override has its fonts replaced, starting from the
     * android.R.id.content container.
     */
    override fun setContentView(view: View?) {
        super.setContentView(view)
        val viewGroup = findViewById<ViewGroup>(android.R.id.content)!!

        //Crawl screen and change font.
        fontChangeCrawler.replaceFonts(viewGroup)

    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        Ln.e("ACTIVITY LIFECYCLE", "Restoring $savedInstanceState")
        super.onRestoreInstanceState(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // isActive must be true before userIntent runs, or a replayed navigate would just park
        // itself again.
        isActive = true

        // Run the action that was postponed while the activity was inactive
        userIntent()
        // Resetting to a no-op makes the replayed action run only once.
        userIntent = {  }

        // Deep linking cases:
        //      a.) app is being closed
        //      b.) app is resumed
        deepLinkNavigationLogic()
    }

    /**
     * From here until onResume, navigate, navigateBack and onActivityResult defer their work into
     * userIntent.
     */
    override fun onPause() {
        super.onPause()
        isActive = false
    }

    // called by activity only
    fun onBackPressed(data: Bundle?=null)
    {
        // Back presses are dropped while the touch-blocking timer runs.
        if (isBlocking())
            return

        // some views will delegate back press processing to fragment to handle internally
        // IOnBackPressed interface is to be defined for each Fragment customized blocks
        val topFrag = getCurrentFragmentByTag()
        if (topFrag == null) {
            leaveApp()
            return
        }

        val onBackLogic = topFrag as? IOnBackPressed
        if (onBackLogic?.onBackPressed() == true)
            return


        val topFragBase = topFrag as? BaseFragment
        // if this is the navigation fragment, which is always first on the back stack, move the app to the background
        if (topFragBase?.fragmentStateName == Trans.Nav.id) {
            moveTaskToBack(true)    // exit view
            return
        }

        // do the rest of trivial navigation process
        val stackEntryCount = supportFragmentManager.backStackEntryCount
        // The entry count is taken before super.onBackPressed pops. E.g. 3 entries before and 2
        // after satisfies 3 == 2 + 1, so isNextOnStack is told about the removed fragment; a press
        // that pops nothing or several entries skips it.
        super.onBackPressed()

        // if exactly one fragment was removed from the stack, notify the next one
        if (stackEntryCount == supportFragmentManager.backStackEntryCount + 1)
            isNextOnStack(topFrag, data)
    }
    /**
     * While Unity is playing and its game has not loaded, back is ignored entirely; otherwise the
     * full logic above runs with no data.
     */
    override fun onBackPressed() {
        if (unityIsPlaying && !unityGameHasLoaded) {
            return
        }
        onBackPressed(null)
    }

    override fun onUserLeaveHint() {
        // Leaving the app mid-game sends a forced pause message with an empty payload to Unity.
        if (unityIsPlaying && unityGameHasLoaded) {
            charon.createAndSendPackage("", UniKot.GamePauseForced, false)
        }
        super.onUserLeaveHint()
    }
    /**
     * Attaches f and executes the transaction at once, returning true when that succeeds; an
     * exception is logged through tracker and the method returns false.
     */
    fun reattachFragment(f: Fragment): Boolean {
        if (f.isDetached || isDestroyed || supportFragmentManager.isDestroyed())
        {
            try {
                supportFragmentManager.beginTransaction().attach(f).commit()
                supportFragmentManager.executePendingTransactions()
                return true
            } catch (ex: Exception) {
                tracker.logException(Tracking.ExceptionKey.attachFragment, true, ex, false)
            }
        }
        return false
    }
    /**
     * Detaching counterpart of reattachFragment; both call executePendingTransactions so the
     * change is applied before they return.
     */
    fun detachFragment(f: Fragment): Boolean {
        if (!f.isDetached || isDestroyed || supportFragmentManager.isDestroyed()) {
            try {
                supportFragmentManager.beginTransaction().detach(f).commit()
                supportFragmentManager.executePendingTransactions()
                return true
            } catch (ex: Exception) {
                tracker.logException(Tracking.ExceptionKey.detachFragment, true, ex, false)
            }
        }
        return false
    }
    /**
     * Weak references to every attached fragment, so this list alone does not keep them from being
     * collected.
     */
    private var fragList = ArrayList<WeakReference<Fragment>>()
    override fun onAttachFragment(fragment: Fragment) {
        fragList.add(WeakReference(fragment))
    }

    /**
     * Storing the new intent lets deepLinkNavigationLogic, run from the following onResume, read
     * that intent's appLinkPath and lesson_id extras.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
    }

    /**
     * Reads membership once and pushes it to every created tab that implements
     * FragmentUsingMembershipStatus, to the last opened theory intro if it still exists, and to
     * the push notification settings.
     */
    fun notifyMembershipStatusChanged() {
        val isActive = sessionTracker.isMember()

        tabDelegates.forEach {
            if(it.isInitialized())
                (it.value as? FragmentUsingMembershipStatus)?.notifyMembershipStatusChanged(isActive)
        }

        // An Error thrown while refreshing the theory intro is swallowed, so the push settings
        // update below still runs.
        try {
            (theoryIntroFragment.get())?.notifyDataChanged()
        } catch (e: Error) {
            // Do nothing
        }

        pushNotificationSettingsWrapper.saveIsMember(isActive)
    }

    /**
     * Points to the theory intro opened last by openTheory; it empties once that fragment is
     * collected.
     */
    private var theoryIntroFragment = WeakReference<TheoryIntroFragment?>(null)
    /**
     * Builds a theory intro for the model with the study tab origin, remembers it for membership
     * refreshes and pushes it inside the lessons tab, which is created here if it was not yet.
     */
    fun openTheory(model: TheoryModel, _lessonProgress: TheoryResult?) {
        val theoryFrag = TheoryIntroFragment()

        theoryFrag.origins = TheoryOrigin.StudyTab
        theoryFrag.documentId = model.id
        theoryFrag.lessonProgress = _lessonProgress
        theoryFrag.theoryDocumentModel = model
        theoryIntroFragment = WeakReference(theoryFrag)

        lessonsTab.navigate(theoryFrag, detachCurrentFragment = false)
    }

    // Switches the course tab to the given difficulty
    fun setCourseTab(difficulty: CurriculumDifficulty) {
        (courseTab as? CourseTabFragment)?.setCourseTab(difficulty)
    }

    // -----------------------------------------------------------------------------------------------
    // TIMER EVENT BLOCKING MECHANISM
    // -----------------------------------------------------------------------------------------------
    private var timerBlockerEvent: Timer? = null
    /**
     * Replaces any running block, makes the window ignore touches and schedules stopBlocking after
     * ttl ms. isBlocking stays true until then, which also drops back presses and bottom bar taps.
     */
    override fun startBlocking(ttl: Long) {
        stopBlocking()
        runOnUiThread {
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        timerBlockerEvent = Timer().apply {
            schedule(ttl) {
                stopBlocking()
            }
        }
    }
    /**
     * Also called from the Timer thread when a block expires, which is why the window flag is
     * cleared through runOnUiThread.
     */
    override fun stopBlocking() {
        timerBlockerEvent?.cancel()
        runOnUiThread {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
        timerBlockerEvent = null
    }
    override fun isBlocking(): Boolean = timerBlockerEvent != null


    /**
     * Each event maps to a set of pending timers, stored as keys with Unit values; an event is
     * active while at least one of its timers has neither fired nor been stopped.
     */
    private var timerEvents = HashMap<TimerEvent, HashMap< Timer, Unit >>()
    override fun eventActive(event: TimerEvent): Boolean {
        return (timerEvents[event]?.size ?: 0) > 0
    }
    /**
     * Each call adds its own timer, so overlapping calls keep the event active until the last one
     * expires; e.g. calls at 0 ms and 100 ms with ttl 200 keep it active until 300 ms.
     */
    override fun startEvent(event: TimerEvent, ttl: Long) {
        val timer = Timer()
        timer.schedule(ttl) {
            timerEvents[event]?.remove( timer )
        }
        if ( !timerEvents.containsKey(event))
            timerEvents[event] = HashMap< Timer, Unit >()
        timerEvents[event]?.set( timer, Unit )
    }
    override fun stopEvent(event: TimerEvent) {
        // iterate over a copy, entries are removed from the map inside the loop
        timerEvents[event]?.entries?.toList()?.forEach {
            it.key.cancel()
            timerEvents[event]?.remove ( it.key )
        }
    }
    // -----------------------------------------------------------------------------------------------




    override fun navigate(to: Fragment, addToBackStack: Boolean, detachCurrentFragment: Boolean, overrideIsActive: Boolean) {
        // While paused and without overrideIsActive, each deferred call overwrites userIntent, so
        // only the latest request replays in onResume.
        if (!isActive && !overrideIsActive) {
            debugTrans("navigateTo", "Failed navigating to $to")
            userIntent = { navigate(to, addToBackStack, detachCurrentFragment) }
        } else {
            val isBaseFragment = (to is BaseFragment)
            (to as? BaseFragment)?.run {
                // Screen tracking names the fragment being left, not the new one, and uses an
                // empty name when nothing is on top.
                val currentFragmentName = getCurrentFragmentByTag()?.javaClass?.name ?: ""
                trackScreen(null, Tracking.className(currentFragmentName) )
            }
            printStack()
            // The current fragment is found by the tag of the top stack state; it becomes the new
            // fragment's preFragment and may be detached below.
            val fragCurrent = supportFragmentManager.findFragmentByTag(getCurrentFragmentStackStateName())
            var trans = supportFragmentManager.beginTransaction()


            // Targets that are not BaseFragments always animate and use Trans.Other as tag and
            // back stack name. BaseFragments choose their animation and supply their own group,
            // which onBackPressed later compares with Trans.Nav.id.
            var transAnim = true
            var transGroup = Trans.Other.id
            if ( isBaseFragment ) {
                transAnim = (to as BaseFragment).useDefaultTransitionAnimation
                transGroup = to.fragmentStateName
                debugTrans("navigateTo", "Group (${to.fragmentStateName}), Class (${to.toString()}, Id (${supportFragmentManager.backStackEntryCount})")

                if ( fragCurrent is BaseFragment )
                    to.preFragment = fragCurrent
            }

            if (transAnim)
                trans.setCustomAnimations(R.animator.fade_in, R.animator.fade_out, R.animator.fade_in, R.animator.fade_out)

            // Added to the root fragment_container that also holds the tab layout, not to the tab
            // container.
            var tr = trans.add(R.id.fragment_container, to, transGroup)
            if (detachCurrentFragment && fragCurrent != null)
                tr = tr.detach(fragCurrent)
            if (addToBackStack)
                tr.addToBackStack(transGroup)
            tr.commit()
        }
    }

    /**
     * Ignored within 200 ms of the previous switch and when the requested tab is already current;
     * an unknown id falls back to the course tab.
     */
    override fun navigationButtonSelected(itemId: Int) {
        if (eventActive(TimerEvent.NavMainTab))
            return

        var tab: BaseFragment

        when (itemId) {
            R.id.nav_curriculum -> {
                if (currentTab == courseTab) return
                tab = courseTab
            }
            R.id.nav_games -> {
                if (currentTab == gamesTab) return
                tab = gamesTab
            }
            R.id.nav_lessons -> {
                if (currentTab == lessonsTab) return
                tab = lessonsTab
            }
            R.id.nav_stats -> {
                if (currentTab == youTab) return
                tab = youTab
            }
            R.id.nav_settings -> {
                if (currentTab == moreTab) return
                tab = moreTab
            }
            else -> {
                tab = courseTab
            }
        }

        // send screen and time events
        tab.trackScreen(null, "")

        val transGroup = Trans.Nav.id
        // The tab replaces whatever is in the nav menu container and is pushed under the Trans.Nav
        // group, which onBackPressed uses to move the app to the background instead of popping a
        // tab.
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.animator.fade_in, R.animator.fade_out)
                .replace(R.id.fragment_nav_menu_container, tab, transGroup)
                .addToBackStack(transGroup)
                .commit()

        // Opens the 200 ms window in which the eventActive check above drops further taps.
        startEvent(TimerEvent.NavMainTab, 200)

        currentTab = tab
    }
    override fun navigateToStart() {
        // Returns through popToGroup to the stack entries named with the tab group Trans.Nav.id.
        popToGroup(Trans.Nav.id)
    }
    /**
     * Pops at once when active; otherwise parks a retry in userIntent for onResume.
     */
    override fun navigateBack() {
        if (isActive)
            super.onBackPressed()
        else {
            debugTrans("navigateBack", "Failed navigating back")
            userIntent = { navigateBack() }
        }
    }

    /**
     * The Facebook callback manager receives results only while the activity is active; otherwise
     * the whole call, including super, is replayed from onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (isActive) {
            facebookLoginService.callbackManager.onActivityResult(requestCode, resultCode, data)
        } else {
            Ln.w("onActivityResult", "Failed to pass activity result")
            userIntent = { onActivityResult(requestCode, resultCode, data) }
        }
    }

    /**
     * Created on first use, e.g. by syncUserSettingsIfNeeded.
     */
    internal val userService: UserService by lazy {
        UserService()
    }



    /**
     * Anchors the snackbar to the bottom bar and falls back to a short toast while the bar does
     * not exist; runOnUiThread makes this callable from background threads.
     */
    fun showSnackbar(textResource: Int, duration: Int) = runOnUiThread {
        val anchor = mainActivityUI.bottomNavBar

        if (anchor != null) {
            Snackbar.make(anchor, textResource, duration).show()
        } else {
            Toast.makeText(this, textResource, Toast.LENGTH_SHORT).apply { show() }
        }
    }
}
