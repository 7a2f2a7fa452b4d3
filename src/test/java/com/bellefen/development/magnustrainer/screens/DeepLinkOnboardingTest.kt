package com.bellefen.development.magnustrainer.screens

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.onboarding.SplashSliderFragment
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestFragment
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestIntroFragment
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestOutroFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.util.concurrent.TimeUnit

/** Launch links route through MainActivity, and a first start leads through the placement test to a course level. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkOnboardingTest {
    private lateinit var backend: server.TrainerServer

    // Frames only come as the clock moves, so the course circles' endless pulse cannot stall an idle.
    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    @After fun tearDown() { backend.stop(); stopKoin() }

    // The network comes up as on a device, then this returns once Unity has reported in and been
    // parked, which is when deep links are handled.
    private fun start(intent: Intent = Intent()): MainActivity = Robolectric.buildActivity(
        MainActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        .also { main ->
            val cm = main.getSystemService(ConnectivityManager::class.java)!!
            shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
            repeat(100) { if (!main.unitySetupInitially.item) idle() }
        }

    private fun idle() { shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS); Thread.sleep(20) }

    // Unity reports in and background work finishes on other threads: idle the looper in bounded steps.
    private inline fun <reified F : Fragment> MainActivity.waitFor(): F {
        repeat(100) {
            supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.let { return it }
            idle()
        }
        throw AssertionError("${F::class.java.simpleName} never showed; shown: ${supportFragmentManager.fragments}")
    }

    @Test
    fun membershipLinkOpensExploreMembershipForNonMember() {
        start(Intent().putExtra("appLinkPath", "membership")).waitFor<ExploreMembershipFragment>()
    }

    @Test
    fun placementTestResultSavesOnboardedAndOpensMatchingDifficulty() {
        val main = start()
        main.waitFor<SplashSliderFragment>().requireView().findViewById<View>(R.id.splash_start_button)!!.performClick()
        main.waitFor<PlacementTestIntroFragment>().startPlacementTest()
        val test = main.waitFor<PlacementTestFragment>()
        // The page calls the bridge on a WebView thread, not the main one.
        Thread { test.outro(2) }.apply { start(); join() }
        val outro = main.waitFor<PlacementTestOutroFragment>()
        assertEquals("true", main.simpleStorage.sharedPreferences.getString(main.sessionTracker.isOnboarded(), null))
        outro.startCourse()
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val pager = main.courseTab.requireView().pager()!!
        assertEquals(CurriculumDifficulty.Medium.getPosition(), pager.currentItem)
    }

    private fun View.pager(): ViewPager? = this as? ViewPager
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).pager() } }
}
