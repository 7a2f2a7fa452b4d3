/*
 * Helpers the Robolectric tests share for driving the main looper and bringing up the app. idle
 * moves the looper clock, and waitUntil polls a condition between bounded idles.
 * launchAsReturningUser runs returningUser, the splash start and networkUpAndUnityParked in that
 * order. allViews and views walk a view tree so that tests can find widgets by type.
 */
package com.bellefen.development.magnustrainer

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.infrastructure.SimpleStorage
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

// Steps the app's tests share: the main looper moved on in bounded steps (the course circles pulse
// forever, so an unbounded idle never returns), and MainActivity brought up as on a device.

/** Moves the main looper's clock on by [ms] and gives background threads a moment. */
fun idle(ms: Long = 100) { shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS); Thread.sleep(20) }

/** Idles in bounded steps (up to 10 s) until [done]; background work runs on real threads. */
fun waitUntil(what: String = "condition", done: () -> Boolean) {
    // The condition is checked before each idle, so one that already holds returns without moving
    // the clock; the error names what was awaited.
    repeat(100) { if (done()) return; idle() }
    throw AssertionError("never happened: $what")
}

/** A later start: an earlier run stored its instance and went through onboarding, as the app stores them. */
fun returningUser() = SimpleStorage().run { save("an earlier run", "appInstance"); save(true, "isOnboarded") }

/** The network comes up as on a device (the app's callback never fires by itself under Robolectric); returns once Unity has reported in and been parked. */
fun MainActivity.networkUpAndUnityParked(): MainActivity {
    val cm = getSystemService(ConnectivityManager::class.java)!!
    // Every callback the app registered gets onAvailable with the active network; !! fails the
    // test if the shadow reports no active network.
    shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
    // The helper waits on unitySetupInitially.item turning true, and waitUntil throws if it is
    // still false after its 100 steps.
    waitUntil("Unity set up") { unitySetupInitially.item }
    return this
}

/** A launch on a later run, as the host makes it: the splash, which loads the lessons, then the main screen it starts, with the network up and Unity parked. */
fun launchAsReturningUser(): MainActivity {
    // Runs first, so the flags are stored before any activity starts.
    returningUser()
    val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
    var next: Intent? = null
    // Polls for the splash's next started intent. The main activity is then built from that same
    // Intent, which keeps any extras the splash put on it.
    waitUntil("main screen started") { next = shadowOf(splash).nextStartedActivity; next != null }
    return Robolectric.buildActivity(MainActivity::class.java, next).setup().get().networkUpAndUnityParked()
}

/** This view and every view under it. */
fun View.allViews(): List<View> =
    listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

/**
 * filterIsInstance keeps subclasses too, so views<TextView>() also returns Buttons. Views come in
 * depth-first order with the receiver first.
 */
inline fun <reified V : View> View.views(): List<V> = allViews().filterIsInstance<V>()
