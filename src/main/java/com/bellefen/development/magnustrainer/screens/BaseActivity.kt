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

    fun isConnected(): Boolean = connection.isConnected

    override fun attachBaseContext(base: Context) {
        // Attaches the injected context, not the base passed in. This works only because the init
        // block has already set the field.
        super.attachBaseContext(context)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setSavedLanguage();
    }

    private fun setSavedLanguage() {
        setLocale(this, languageStore)
    }

    override fun onResume() {
        // The locale is applied before super.onResume so resumed views use the saved language.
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
        // This sets shouldSeeBannerKey to true on every activity creation.
        simpleStorage.save(true, "shouldSeeBannerKey")
    }

    override fun onStart() {
        super.onStart()

        connection.observe(this, Observer {
            Ln.i("NetworkReachability", "Is connected? $it")
            if (it) {
                webMembershipManager.onStart()
            }
        })
    }

    private val debugNav = true
    var userIntent: () -> Unit = {}
    var isActive = true

    init {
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

    private fun prevTrans(tag: String): String? {
        val fm = supportFragmentManager
        var bsIndex: Int? = null
        // The search starts at 1 so that index - 1 is always a valid entry. The bottom entry has
        // no previous entry and yields null.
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

    fun popToGroup(tag: String): Boolean {
        if (isActive) {
            // Get the current fragment.
            val currentFragment = getCurrentFragmentByTag()
            // Flags 0 is not inclusive. Entries above the tag's entry are popped, and that entry
            // stays on top.
            if (supportFragmentManager.popBackStackImmediate(tag, 0)) {
                // The old top is handed on so the new top fragment can be told it is visible again
                // and be tracked.
                isNextOnStack(currentFragment)
                return true
            }
        } else
            debugTrans("popToGroup", "Failed popping to tag $tag") .also {
                userIntent = { popToGroup(tag) }
            }
        return false
    }

    fun popGroup(tag: String) {
        // Get the data from the supportFragmentManager
        val prev = prevTrans(tag)
        // Pops back to the entry below the tag, which removes the tag's whole group. Does nothing
        // if the tag is missing or at the bottom.
        if (prev != null) popToGroup(prev)
    }

    fun popCurrentGroup() {
        var stateName = getCurrentFragmentStackStateName()
        if (stateName == null) return
        // The Nav entry is the root and is never popped.
        if (stateName == Trans.Nav.getId()) return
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

    fun isNextOnStack(currentFragment: Fragment?, data: Bundle? = null) {
        printStack()
        val curr = currentFragment as? BaseFragment
        if (curr == null) return
        val next = getCurrentFragmentByTag()
        debugTrans("isNextOnStack", "$currentFragment -> ${next ?: "Null"}")
        val isNext = (next is BaseFragment)
        // track every screen
        (next as? BaseFragment)?.trackScreen(null, className = Tracking.className((currentFragment as BaseFragment).javaClass.name))
        (if (isNext) next as BaseFragment else null)?.isNextOnStack(curr, data = data)
    }

    fun getFragmentStackNameAtIndex(i: Int): String? {
        // First, check that the index is possible. Given i = 0 is the first entry
        // i can not be less than zero or reach the back stack entry count.
        val fm = supportFragmentManager
        // For example, with 3 entries, i = 2 returns the top name and i = 3 returns null.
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

    fun getCurrentFragmentByTag(): Fragment? {
        // Get the data from the supportFragmentManager
        val currTag = getCurrentFragmentStackStateName()
        return if (currTag != null) supportFragmentManager.findFragmentByTag(currTag) else null
    }
}
