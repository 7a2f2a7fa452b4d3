/*
 * Shows the splash screen, loads theory content locally and from the server, waits for a Branch
 * session, then starts MainActivity with deep-link, campaign and notification extras and finishes
 * itself. The theoryContentLoaded LiveData is the shared state that ties these together. A
 * background server fetch sets it to true, or an 8-second timeout sets it to false if nothing has
 * arrived. The Branch callback observes it, so MainActivity only launches once it holds a value.
 * The launch is delayed so the splash stays up at least 3 seconds, counted from onStart.
 */
package com.bellefen.development.magnustrainer.screens.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.appsflyer.AppsFlyerLib
import com.google.firebase.messaging.RemoteMessage
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.ParcelableClasses.AppsFlyerSerializable
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.getExtrasQueryBundle
import com.bellefen.development.magnustrainer.extensions.getQueryBundle
import com.bellefen.development.magnustrainer.infrastructure.LanguageStore
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.infrastructure.TheoryManager
import com.bellefen.development.magnustrainer.infrastructure.pushnotifications.initializeNotificationChannels
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.setLocale
import io.branch.referral.Branch
import io.branch.referral.BranchError
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.setContentView
import org.joda.time.DateTime
import org.json.JSONObject
import org.koin.android.ext.android.getKoin

class SplashActivity : AppCompatActivity() {
    /**
     * Resolved from Koin when the activity is constructed, while the other dependencies come from
     * the TrainerApp graph in init.
     */
    private val languageStore =  getKoin().get<LanguageStore>()

    /**
     * Null until content loading ends. It becomes true after the server fetch returns, or false if
     * the timeout fires first. The Branch callback observes it to decide when to leave the splash.
     */
    private val theoryContentLoaded = MutableLiveData<Boolean>()

    @field:[Inject Named("context")]
    lateinit var context: Context

    @field:[Inject Named ("simpleStorage")]
    lateinit var simpleStorage: SimpleStorage

    @field:[Inject Named ("theoryManager")]
    lateinit var theoryManager: TheoryManager

    init {
        // Injection runs in the initializer, so the lateinit fields are set before onCreate reads
        // them.
        TrainerApp.graph.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, ahead of any view creation.
        setLocale(this, languageStore)
        super.onCreate(savedInstanceState)

        // Load the theory content unless it is already loaded
        val contentLoaded = theoryContentLoaded.value ?: false
        // A new activity instance starts with no value here, so loading runs on each fresh
        // creation.
        if (!contentLoaded) {
            // Get local downloaded content
            theoryManager.getLocalContent(context)

            // Stop waiting for the content after a timeout
            Handler().postDelayed( {
                try {
                    // Writes false only while no result has arrived, so a finished load is not
                    // overwritten. Any exception in the timeout is swallowed.
                    if (theoryContentLoaded.value == null) {
                        theoryContentLoaded.value = false
                    }
                } catch (_: Exception) { }
            }, 8000)

            doAsync {
                theoryManager.getServerContent(WeakReference(context))
                if (theoryContentLoaded.value == null) {
                    // This runs on a background thread, hence postValue instead of assigning
                    // value.
                    theoryContentLoaded.postValue(true)
                }
            }
        }

        // Sends deeplink
        AppsFlyerLib.getInstance().sendDeepLinkData(this)

        SplashActivityUI<SplashActivity>().setContentView(this)
    }

    override fun onBackPressed() {
        finish()
    }

    override fun onStart() {
        super.onStart()
        // Captured before the Branch session starts, so the 3-second minimum counts from onStart.
        val startTime = DateTime.now()

        // Branch init
        Branch.getInstance().initSession(object: Branch.BranchReferralInitListener {
            override fun onInitFinished(referringParams: JSONObject?, error: BranchError?) {
                if (error == null) {
                    Ln.e("BRANCH SDK", referringParams.toString())
                } else {
                    Ln.e("BRANCH SDK", error.message)
                }
                // Runs on both success and error. A null params object becomes an empty
                // JSONObject, so the optString lookups below fall back to their defaults.
                branchSessionCallback(referringParams ?: JSONObject(), startTime)
            }
        }, intent.data,  this@SplashActivity)

        initializeNotificationChannels()
    }

    private fun branchSessionCallback(referringParams: JSONObject, startTime: DateTime) {
        // The observer fires once the flag holds a value, or right away if it already has one.
        // MainActivity therefore waits for either the content or the timeout.
        theoryContentLoaded.observe(this, Observer {
            // The minimum loading screen time.
            val splashScreenDuration = 3000

            // Checks how much the loading took and
            // subtracts it from the minimum time
            val currentWaitingTime = (DateTime.now().millis - startTime.millis).toLong()
            // If 1200 ms have passed, the wait is 1800 ms. If 5000 ms have passed, 3000 - 5000 is
            // negative and is clamped to 0.
            val timeToWait = (splashScreenDuration - currentWaitingTime).coerceAtLeast(0L)

            Ln.d("currentWaitingTime", currentWaitingTime.toString())
            // Starts the main activity delayed
            Handler().postDelayed({
                val mainActivity = Intent(this, MainActivity::class.java)
                // The path is taken from the launch URI's last segment, else from Branch's
                // +referrer URL, else empty. For example, a URI ending in /lesson/42 gives "42".
                val defaultPath = intent.data?.lastPathSegment
                        ?: Uri.parse(referringParams.optString("+referrer", "")).lastPathSegment
                        ?: ""
                if (defaultPath.isNotEmpty()) {
                    mainActivity.putExtra(DEEP_LINK_KEY, defaultPath)
                }
                // Branch extra key-values
                // appLinkPath & lesson_id supported
                mainActivity.putExtra(
                        lessonKey,
                        referringParams.optString(lessonKey, "")
                )

                // AppsFlyer additional values
                val extras = intent.extras?.getExtrasQueryBundle("market_referrer")
                // AppsFlyer data is attached only when the launch intent has a URI and
                // getQueryBundle returns a non-null bundle.
                intent.data?.getQueryBundle(extras)?.let {
                    val appsFlyerSerializable = AppsFlyerSerializable.fromBundle(it)
                    mainActivity.putExtra(AppsFlyerSerializable.key, appsFlyerSerializable)
                }

                // Android Products
                referringParams.optString(adHocAndroidProductsKey).let {
                    // optString returns an empty string for a missing key, so the blank check
                    // skips it.
                    if (it.isNotBlank()) {
                        mainActivity.putExtra(adHocAndroidProductsKey, it)
                    }
                }

                // Remote message
                val remoteMessage = intent.getParcelableExtra<RemoteMessage>(
                    REMOTE_NOTIFICATION_KEY)

                remoteMessage?.let {
                    mainActivity.putExtra(REMOTE_NOTIFICATION_KEY, remoteMessage)
                }

                // Remove the extra from the Splash
                intent.removeExtra(REMOTE_NOTIFICATION_KEY)

                // Finishing right after starting MainActivity removes the splash from the back
                // stack, so Back from MainActivity does not return here.
                startActivity(mainActivity)
                finish()
            }, timeToWait)
        })
    }

    override fun onNewIntent(intent: Intent?) {
        // getIntent is not replaced here, so the Branch and extras logic keeps reading the
        // original launch intent.
        super.onNewIntent(intent)
    }

    /**
     * These are the extra keys put on the MainActivity intent. lessonKey and
     * adHocAndroidProductsKey also serve as the Branch parameter names read from referringParams.
     */
    companion object {
        const val DEEP_LINK_KEY = "appLinkPath"
        const val adHocAndroidProductsKey = "androidProducts"
        const val REMOTE_NOTIFICATION_KEY = "REMOTE_NOTIFICATION_KEY"

        const val lessonKey = "lesson_id"
    }
}
