/*
 * Runs MainActivity under Robolectric against a local backend and checks what the app records:
 * funnel moments kept in SimpleStorage, event and screen history written as Crashlytics keys, and
 * sessions posted to the backend when the activity stops. setUp pauses frames and starts the
 * backend. tearDown stops the backend, sets EnvSetup.isProd back to true and stops Koin, so the
 * next test starts on the production setting. start gives each test an onboarded returning user
 * with the network up.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Intent
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.models.EnvSetup
import com.bellefen.development.magnustrainer.networkUpAndUnityParked
import com.bellefen.development.magnustrainer.returningUser
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.more.moretab.HackItem
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.openMoreTab
import com.bellefen.development.magnustrainer.screens.more.tap
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.waitUntil
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** Analytics, funnels and app sessions as the app records and sends them, and the hack menu of a non-production build. */
@RunWith(RobolectricTestRunner::class)
class TrackingTest {
    /**
     * It is a var because the session test replaces the backend partway through, and tearDown
     * stops whichever backend is current.
     */
    private lateinit var backend: server.TrainerServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    /**
     * isProd goes back to true here because the hack-menu test sets it to false, and the setting
     * is shared between tests.
     */
    @After fun tearDown() { backend.stop(); EnvSetup.isProd = true; stopKoin() }

    // An onboarded user on a later start (the flags as the app stores them), the network up, Unity parked.
    private fun start(): ActivityController<MainActivity> {
        returningUser()
        // The controller is returned rather than the activity, so tests can pause and stop it
        // later.
        return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().also { it.get().networkUpAndUnityParked() }
    }

    // A user's taps come more than the list's 300 ms apart.
    private inline fun <reified F : Fragment> MainActivity.shown() = supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull()

    @Test
    fun eventsFunnelsAndTheSessionAreRecordedAndTheSessionSentOnStop() {
        val controller = start()
        val main = controller.get()
        val list = main.openMoreTab()
        FirebaseCrashlytics.getInstance().keys.clear() // kept in memory from earlier starts
        list.tap(MoreListAction.MEMBERSHIP)
        waitUntil("explore membership") { main.shown<ExploreMembershipFragment>() != null }
        // The funnel from the More tab has its first two moments, stored as the app keeps them.
        val stored = main.simpleStorage.load<Funnel>(FunnelId.FunnelMembershipMore.name)!!
        // Three of the funnel's four stored moments read as completed, and the fourth is still
        // open.
        assertEquals(listOf(true, true, true, false), stored.moments.map { it.isCompleted })
        // Each event reached the analytics SDKs and the crash reports' recent-event history.
        val history = FirebaseCrashlytics.getInstance().keys.filterKeys { it.startsWith(Tracking.EventKey.lastEvents) }.values.joinToString()
        // Keys are matched by prefix because the history is spread over several keys that share
        // it. Joining their values lets one contains check find the moment anywhere, and the
        // history is the failure message.
        assertTrue(history, history.contains(Tracking.EventKey.moment + MomentId.MomentMembershipExplore.id))
        val screens = FirebaseCrashlytics.getInstance().keys.filterKeys { it.startsWith(Tracking.EventKey.lastScreens) }.values.joinToString()
        assertTrue(screens, screens.contains(Tracking.EventKey.screen + "ExploreMembership"))
        // Leaving the app ends the session and sends it with the device's id.
        controller.pause().stop()
        waitUntil("session received") { backend.sessionsSent().isNotEmpty() }
        // single() also checks that stopping sent exactly one session.
        val session = backend.sessionsSent().single().asJsonObject
        assertEquals(main.sessionTracker.deviceId, session.get("deviceId").asString)
        // The start time sent must equal the one the app holds, which ties the sent session to the
        // current one.
        assertEquals(main.whaleHunter.currentSession.startTime, session.get("startTime").asLong)
    }

    @Test
    fun aSessionIsSentOnceEvenWhenTheServerWasAwayAtStop() {
        val controller = start()
        val main = controller.get()
        // This is the number the unsent session carries, kept before the activity stops.
        val number = main.whaleHunter.currentSession.sessionNumber
        // With the backend down before the activity stops, the send made on stop cannot reach it.
        backend.stop()
        controller.pause().stop()
        // Ten idles move about a second of looper time, so the failed send has settled before a
        // new backend starts.
        repeat(10) { idle() }
        // Kept unsent; the next start sends it.
        backend = server.TrainerServer.startForApp()
        // A new WhaleHunter stands in for the next start, and constructing it is what sends the
        // kept session.
        val next = WhaleHunter()
        waitUntil("sent at the next start") { backend.sessionsSent().isNotEmpty() }
        // The new instance counts one past the stopped session, for example 3 after 2.
        assertEquals(number + 1, next.currentSession.sessionNumber)
        repeat(10) { idle() }
        // A further start, after the resend has settled, must not send the same session again.
        WhaleHunter()
        repeat(10) { idle() }
        // Mapping to session numbers and comparing with listOf(number) checks that exactly one
        // session arrived and that it is the one kept at stop.
        assertEquals(listOf(number), backend.sessionsSent().map { it.asJsonObject.get("sessionNumber").asInt })
    }

    @Test
    fun theHackMenuOfANonProductionBuildRunsItsItems() {
        // Set before start, so the More tab is built with its hack entries; tearDown restores the
        // setting.
        EnvSetup.isProd = false
        val main = start().get()
        val list = main.openMoreTab()
        // The hack item is the adapter's last entry, and its name carries the app's version text.
        assertEquals("Hacks - App version: 447, A2.4.8", (list.adapter.getItem(list.adapter.count - 1) as HackItem).name)
        list.tap(MoreListAction.HACK_MENU)
        list.tap(MoreListAction.HACK_OPTION_ONE)
        // startsWith leaves the rest of the toast text free to change.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Yes, that's the whole point."))
        list.tap(MoreListAction.HACK_PUSH_MEMBERSHIP_SKIP)
        // Waits until the fragment has a view, so it has been created and shown before its
        // arguments are read.
        waitUntil("skip level upsell") { main.shown<PushMembershipFragment>()?.view != null }
        // The upsell type travels in the fragment's arguments as a Serializable under
        // PushMembershipFragmentTypeKey.
        assertEquals(PushMembershipFragmentType.SkipLevel, main.shown<PushMembershipFragment>()!!.requireArguments()
            .getSerializable(PushMembershipFragment.PushMembershipFragmentTypeKey))
    }
}
