/*
 * Base activity shared by the app's screens, plus top-level helpers for offline alerts, settings
 * intents and locale. Each activity gets its services from the TrainerApp graph and Koin. It
 * reapplies the stored language on create, restart, resume and configuration change, and forces
 * portrait. It also restarts the web membership manager whenever connectivity reports true.
 * Fragment navigation works on back stack entry names: a fragment is found by the name of the top
 * entry, and after each pop the newly exposed BaseFragment is told about the fragment it replaced.
 */
package com.bellefen.development.magnustrainer.screens

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.infrastructure.Connection
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore
import com.bellefen.development.magnustrainer.infrastructure.PopupManager
import com.bellefen.development.magnustrainer.infrastructure.SessionTracker
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.Tracker
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager
import com.bellefen.development.magnustrainer.infrastructure.WhaleHunter
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.PushNotificationSettingsWrapper
import org.koin.android.ext.android.get
import javax.inject.Inject
import javax.inject.Named
import android.app.Activity
import android.content.ComponentName
import android.net.Uri
import com.bellefen.development.magnustrainer.R
import java.io.Serializable
import java.util.Locale
import org.jetbrains.anko.alert

open class BaseActivity : AppCompatActivity() {

    @Inject
    @field:Named("context")
    lateinit var context: Context

    @Inject
    @field:Named("tracker")
    lateinit var tracker: Tracker

    @Inject
    @field:Named("whaleHunter")
    lateinit var whaleHunter: WhaleHunter

    @Inject
    @field:Named("webMembershipManager")
    lateinit var webMembershipManager: WebMembershipManager

    @Inject
    @field:Named("sessionTracker")
    lateinit var sessionTracker: SessionTracker

    @Inject
    @field:Named("pushNotificationSettingsWrapper")
    lateinit var pushNotificationSettingsWrapper: PushNotificationSettingsWrapper

    @Inject
    @field:Named("simpleStorage")
    lateinit var simpleStorage: SimpleStorage

    private val languageStore: LanguageStore = get()
    val popupManager: PopupManager = get()
    val connection: Connection = get()

    fun isConnected(): Boolean = connection.isConnected()

    override fun attachBaseContext(base: Context) {
        // Attaches the base context passed in by the system for this activity.
        super.attachBaseContext(base)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // A configuration change can bring back the system locale, so the stored language is
        // applied again.
        setSavedLanguage();
    }

    private fun setSavedLanguage() {
        setLocale(this, languageStore)
    }

    override fun onResume() {
        // Applied before super.onResume so resources resolve in the stored language once the
        // screen resumes.
        setSavedLanguage();
        super.onResume()
    }

    override fun onRestart() {
        setSavedLanguage();
        super.onRestart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSavedLanguage();
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // Writes true under this key on every creation of any subclass.
        simpleStorage.save(true, "shouldSeeBannerKey")
    }

    override fun onStart() {
        super.onStart()

        // The observer is tied to this activity's lifecycle; each true value calls
        // webMembershipManager.onStart again.
        connection.observe(this, Observer {
            Ln.i("NetworkReachability", "Is connected? $it")
            if (it) {
                webMembershipManager.onStart()
            }
        })
    }

    private val debugNav = true
    /**
     * popToGroup stores a retry of itself here when it is called while isActive is false.
     */
    var userIntent: () -> Unit = {}
    var isActive = true

    init {
        // Fills the @Inject fields; they must not be read before this runs.
        TrainerApp.graph.inject(this)
    }

    fun leaveApp() {
        val startMain = Intent(Intent.ACTION_MAIN)
        startMain.addCategory(Intent.CATEGORY_HOME)
        startMain.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(startMain)
    }

    fun debugTrans(title: String, msg: String) {
        if (!debugNav) return
        Ln.i("[trans] $title", msg)
    }

    /**
     * Scans from index 1 for the first entry named tag and returns the name of the entry just
     * below it. For the stack [Nav, A, B] and tag "B", the match is at 2 and the result is "A".
     * The result is null if tag is absent or only at index 0.
     */
    private fun prevTrans(tag: String): String? {
        val fm = supportFragmentManager
        var bsIndex: Int? = null
        for (index in 1 until fm.backStackEntryCount) {
            val bse = fm.getBackStackEntryAt(index)
            if (bse.name == tag) {
                bsIndex = index
                break
            }
        }
        var prevTrans: String? = null
        if (bsIndex != null) prevTrans = fm.getBackStackEntryAt(bsIndex!! - 1).name
        return prevTrans
    }

    /**
     * popBackStackImmediate(tag, 0) removes every entry above the topmost one named tag, so that
     * entry becomes the top. It returns false if no entry has that name. The fragment captured
     * beforehand is then passed to isNextOnStack.
     */
    fun popToGroup(tag: String): Boolean {
        if (isActive) {
            // Get the current fragment.
            val currentFragment = getCurrentFragmentByTag()
            if (supportFragmentManager.popBackStackImmediate(tag, 0)) {
                isNextOnStack(currentFragment)
                return true
            }
        } else
            debugTrans("popToGroup", "Failed popping to tag $tag") .also {
                userIntent = { popToGroup(tag) }
            }
        return false
    }

    /**
     * Removes the group named tag itself, not only what lies above it. From [Nav, A, B, C],
     * popGroup("B") pops to "A" and leaves [Nav, A].
     */
    fun popGroup(tag: String) {
        // Get the data from the supportFragmentManager
        val prev = prevTrans(tag)
        if (prev != null) popToGroup(prev)
    }

    fun popCurrentGroup() {
        var stateName = getCurrentFragmentStackStateName()
        if (stateName == null) return
        // Does nothing when the stack is empty or the top entry is the Nav group, so the root is
        // never popped.
        if (stateName == Trans.Nav.id) return
        popGroup(stateName)
    }

    fun printStack(customTag: String = "") {
        val tag = if (customTag.length > 0) "[$customTag] " else ""
        val fm = supportFragmentManager
        debugTrans(tag + "Printing BS", "--- --- ---")
        (fm.backStackEntryCount - 1 downTo 0).forEach {
            val bse = fm.getBackStackEntryAt(it)
            debugTrans("\t$tag$it", "Name (${bse.name}), Id (${bse.id}), Class ($bse)")
        }
        debugTrans(tag + "End printing BS", "--- --- ---")
    }

    /**
     * currentFragment is the fragment that was on top before the change. Nothing happens unless it
     * is a BaseFragment. The new top fragment records a screen view named after the previous
     * fragment's class, then receives the previous fragment and data.
     */
    fun isNextOnStack(currentFragment: Fragment?, data: Bundle? = null) {
        printStack()
        val curr = currentFragment as? BaseFragment
        if (curr == null) return
        val next = getCurrentFragmentByTag()
        debugTrans("isNextOnStack", "$currentFragment -> ${next ?: "Null"}")
        val isNext = (next is BaseFragment)
        // track every screen
        (next as? BaseFragment)?.trackScreen(null, refactoredName = Tracking.className((currentFragment as BaseFragment).javaClass.name))
        (if (isNext) next as BaseFragment else null)?.isNextOnStack(curr, data = data)
    }

    fun getFragmentStackNameAtIndex(i: Int): String? {
        // First, check that the index is possible. Given i = 0 is the first entry
        // i can not be less than zero or reach the back stack entry count.
        val fm = supportFragmentManager
        // Returns null for negative i or i at or past the count. With 3 entries, i = 3 gives 3 - 3
        // = 0 and returns null, and an empty stack gives i = -1.
        if (i < 0 || (fm.backStackEntryCount - i) <= 0) return null
        val bse = fm.getBackStackEntryAt(i)
        return bse.name
    }

    fun getCurrentFragmentStackStateName(): String? {
        val fm = supportFragmentManager
        // Position of the last frag added
        val lastFrag = fm.backStackEntryCount - 1
        return getFragmentStackNameAtIndex(lastFrag)
    }

    fun logout() {
        sessionTracker.logOut()
        webMembershipManager.logOut()
    }

    fun facebookLogOut() {
        sessionTracker.facebookLogOut()
    }

    /**
     * Assumes each fragment was added with a tag equal to its back stack entry name; otherwise
     * this returns null.
     */
    fun getCurrentFragmentByTag(): Fragment? {
        // Get the data from the supportFragmentManager
        val currTag = getCurrentFragmentStackStateName()
        return if (currTag != null) supportFragmentManager.findFragmentByTag(currTag) else null
    }
}

/**
 * Returns true when offline, after showing the alert.
 */
inline fun BaseActivity.showNoInternetAlertIfNotConnected(): Boolean {
    val isDC = !connection.isConnected()
    if (isDC) noInternetAlert()
    return isDC
}

fun Activity.sendUserToCellularDataSettings() {
    val intent = Intent(Intent.ACTION_MAIN)
    // Points at a system settings activity by explicit component. If the device lacks it,
    // startActivity throws, which is why the alert wraps this call.
    intent.component = ComponentName("com.android.settings", "com.android.settings.Settings\$DataUsageSummaryActivity")
    startActivity(intent)
};

fun Activity.sendUserToWiFiSettings() =
        startActivity(Intent(android.provider.Settings.ACTION_WIFI_SETTINGS))

/**
 * The positive button opens mobile data settings, the negative button opens Wi-Fi settings, and
 * the neutral button only closes the dialog. Both settings launches are guarded so a failure shows
 * an error alert.
 */
fun Activity.noInternetAlert(msg: String = resources.getString(R.string.NoInternetError)) {
    alert {
        title = resources.getString(R.string.YouAreOffline)
        message = msg
        neutralPressed(R.string.Cancel) {}
        positiveButton("Fix data") {
            startIntentWhichMightGoWrongButNotFatal(::sendUserToCellularDataSettings)
        }
        negativeButton("Fix WiFi") {
            startIntentWhichMightGoWrongButNotFatal(::sendUserToWiFiSettings)
        }
    }.show()
}

fun Activity.purchasesNotEnabled() {
    alert {
        title = resources.getString(R.string.PurchaseErrorTextGoogle)
        message = resources.getString(R.string.CannotMakePayment)
        // Opens this app's own details page in system settings, identified by a package URI built
        // from packageName.
        positiveButton(R.string.EnablePurchasesButtonText) {
            val i = Intent()
            i.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            i.data = android.net.Uri.fromParts("package", packageName, null)
            startActivity(i)
        }
        negativeButton(R.string.Cancel) {} //not do anything.
    }.show()
}

/**
 * Any Exception from action becomes a generic error alert instead of a crash; Errors still
 * propagate.
 */
fun Activity.startIntentWhichMightGoWrongButNotFatal(action:() -> Unit) {
    try {
        action()
    } catch (e:Exception) {
        somethingWentWrongAlert()
    }
}

fun Activity.somethingWentWrongAlert() {
    alert (R.string.ErrorTitle) {}.show()
}

/**
 * On failure the error is logged with the key, and the same bundle is returned either way so calls
 * can be chained.
 */
inline fun Bundle.putSerializableAndLogAnyError(key: String?, value: Serializable?, tracker: Tracker) : Bundle {
    try {

        this.putSerializable(key, value)
    } catch (e:Throwable) {
        tracker.logException("PutSerializableError", true, Throwable("key: $key" + e.message))
    }
    return this
}

/**
 * Runs action only while connected; otherwise it shows the default offline alert.
 */
inline fun BaseActivity.actionRequiringInternet(action: () -> Unit) =
        if (connection.isConnected()) action() else noInternetAlert()

/**
 * Sets the stored language code as the JVM default locale and on a copy of the activity's
 * configuration. It then pushes that copy into the base context's resources so later string
 * lookups use it.
 */
fun setLocale(activity: Activity, languageStore: LanguageStore) = with(activity) {
    val languageToLoad  = languageStore.get()
    val locale = Locale(languageToLoad)
    val config = Configuration(resources.configuration)
    Locale.setDefault(locale)
    config.setLocale(locale)
    baseContext.resources.updateConfiguration(config, baseContext.resources.displayMetrics)
}
