/*
 * Robolectric tests that launch MainActivity, and once SplashActivity, with link extras or a URI
 * and check which fragment, toast or dialog comes of it. Every test gets a fresh TrainerServer in
 * setUp, and tearDown stops it along with Koin so the next test's application can start Koin
 * again. start builds the activity, keeps its controller so that link can later deliver a second
 * intent to that same activity, and returns only after the network is up and Unity is parked.
 * Navigation settles only after background work, so checks go through waitFor, which polls the
 * fragment manager and idles in between.
 */
package com.bellefen.development.magnustrainer.screens

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.networkUpAndUnityParked
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.onboarding.SplashSliderFragment
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestFragment
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestIntroFragment
import com.bellefen.development.magnustrainer.screens.placementtest.PlacementTestOutroFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferFragment
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferType
import com.bellefen.development.magnustrainer.screens.splash.SplashActivity
import com.bellefen.development.magnustrainer.screens.theoryintro.TheoryIntroFragment
import org.json.JSONObject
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

/**
 * Launch links route through MainActivity, a first start leads through the placement test to a course level, and
 * the course shown at start is the newest of the bundled and the stored copy.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkOnboardingTest {
    /**
     * Recreated in every setUp and stopped in tearDown, so no server state carries from one test
     * to the next.
     */
    private lateinit var backend: server.TrainerServer
    /**
     * Only set by start, so link works only after start has run in the same test.
     */
    private lateinit var controller: ActivityController<MainActivity>

    // Frames only come as the clock moves, so the course circles' endless pulse cannot stall an idle.
    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    /**
     * Koin must be stopped because the next test's application starts it again, and startKoin
     * refuses a second start in the same process.
     */
    @After fun tearDown() { backend.stop(); stopKoin() }

    // The network comes up as on a device, then this returns once Unity has reported in and been
    // parked, which is when deep links are handled.
    private fun start(intent: Intent = Intent()): MainActivity = Robolectric.buildActivity(
        MainActivity::class.java, intent.setClass(RuntimeEnvironment.getApplication(), MainActivity::class.java))
        .also { controller = it }.setup().get()
        .networkUpAndUnityParked()

    // Unity reports in and background work finishes on other threads: idle the looper in bounded steps.
    private inline fun <reified F : Fragment> MainActivity.waitFor(): F {
        // Each round looks before it idles, so a fragment that is already shown returns without
        // any idling; after 100 empty rounds the failure message lists the fragments that were
        // present.
        repeat(100) {
            // Only top-level fragments are searched, not child fragments, and the first match in
            // the manager's order wins.
            supportFragmentManager.fragments.filterIsInstance<F>().firstOrNull()?.let { return it }
            idle()
        }
        throw AssertionError("${F::class.java.simpleName} never showed; shown: ${supportFragmentManager.fragments}")
    }

    @Test
    fun membershipLinkOpensExploreMembershipForNonMember() {
        // waitFor is itself the assertion here: it throws if a non-member's membership link never
        // reaches ExploreMembershipFragment.
        start(Intent().putExtra("appLinkPath", "membership")).waitFor<ExploreMembershipFragment>()
    }

    @Test
    fun placementTestResultSavesOnboardedAndOpensMatchingDifficulty() {
        val main = start()
        // On a first start the slider shows; the !! fails the test at once if the start button is
        // missing from its layout.
        main.waitFor<SplashSliderFragment>().requireView().findViewById<View>(R.id.splash_start_button)!!.performClick()
        // Called directly rather than through a tap, so only the step from the intro to the test
        // itself is exercised.
        main.waitFor<PlacementTestIntroFragment>().startPlacementTest()
        val test = main.waitFor<PlacementTestFragment>()
        // The page calls the bridge on a WebView thread, not the main one.
        Thread { test.outro(2) }.apply { start(); join() }
        // Reaching the outro shows that a result passed in from another thread was handed over to
        // the main thread.
        val outro = main.waitFor<PlacementTestOutroFragment>()
        // The flag is stored as the string "true" under the key that isOnboarded() returns, and it
        // is already saved when the outro appears, before startCourse.
        assertEquals("true", main.simpleStorage.sharedPreferences.getString(main.sessionTracker.isOnboarded(), null))
        outro.startCourse()
        // With Choreographer paused, only moving the clock lets delayed posts and frames run; one
        // second covers the switch to the course tab.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        val pager = main.courseTab.requireView().pager()!!
        // A placement result of 2 is expected to land the pager on the Medium page.
        assertEquals(CurriculumDifficulty.Medium.getPosition(), pager.currentItem)
    }

    // A link that comes while the app is open: the new intent, then the resume that handles it.
    private fun link(intent: Intent) { controller.pause().newIntent(intent).resume(); idle() }

    @Test
    fun lessonLinkOpensThatLesson() {
        // The lesson id travels as the string "17", yet documentId is compared with the number 17,
        // so the link handling parses the extra.
        val intro = start(Intent().putExtra("appLinkPath", "theorylesson").putExtra("lesson_id", "17")).waitFor<TheoryIntroFragment>()
        assertEquals(17, intro.documentId)
    }

    @Test
    fun launchUriThroughSplashOpensTheSpecialOfferItNames() {
        // The URI's last path segment matches the SpecialOfferType entry asserted below.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("https://trainer.example/offer/schoollicense"))).setup().get()
        // Stays null until the splash starts an activity; once it is set, the loop stops idling,
        // and it gives up after 100 rounds.
        var next: Intent? = null
        // The splash waits at least 3 s; its server fetch runs on a real thread.
        repeat(100) { if (next == null) { idle(); next = shadowOf(splash).nextStartedActivity } }
        // The intent the splash started is passed on unchanged, so MainActivity sees exactly the
        // extras the splash built from the URI; start only sets its class.
        val offer = start(next!!).waitFor<SpecialOfferFragment>()
        // The offer type arrives as a Serializable argument under the key
        // SpecialOfferFragment.appLinkPath.
        assertEquals(SpecialOfferType.schoollicense, offer.requireArguments().getSerializable(SpecialOfferFragment.appLinkPath))
    }

    @Test
    fun campaignOfferNeedsYearlyAndLifetimeProducts() {
        // The campaign's Branch parameters, as the Branch SDK keeps them from its last session.
        RuntimeEnvironment.getApplication().getSharedPreferences("branch_referral_shared_pref", 0).edit()
            .putString("bnc_session_params", """{"nav_to":"summer"}""").commit()
        // With only a yearly product for a campaign that needs yearly and lifetime, start shows
        // the error toast instead of an offer.
        val main = start(Intent().putExtra("androidProducts", """[{"productType":"yearly","productId":"y50"}]"""))
        assertEquals(main.getString(R.string.ErrorTitle), ShadowToast.getTextOfLatestToast())
        // The same activity then gets both products through link, as it would if the link came
        // while the app was open.
        link(Intent().putExtra("androidProducts",
            """[{"productType":"yearly","productId":"y50"},{"productType":"lifetime","productId":"l50"}]"""))
        val args = main.waitFor<PushMembershipFragment>().requireArguments()
        // The arguments hold the yearly id, the lifetime id and the campaign name taken from
        // nav_to, in that order.
        assertEquals(listOf("y50", "l50", "summer"), listOf(PushMembershipFragment.PIYearlyOfferKey,
            PushMembershipFragment.PILifetimeOffer, PushMembershipFragment.PIOfferNameKey).map { args.getSerializable(it) })
    }

    @Test
    fun memberGetsAlreadyMemberDialogInsteadOfAnOffer() {
        val main = start()
        // What the billing helper records once the store reports a yearly purchase.
        main.sessionTracker.setMembershipType(MembershipType.YEARLY)
        // A path the app does not know would otherwise lead to an offer; for a yearly member the
        // member dialog comes first.
        link(Intent().putExtra("appLinkPath", "unknown"))
        assertEquals(main.getString(R.string.VerizonCodeActivationErrorMember),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
        // No SpecialOfferFragment is shown alongside the dialog.
        assertTrue(main.supportFragmentManager.fragments.none { it is SpecialOfferFragment })
    }

    @Test
    fun courseCopyStoredFromANewerVersionIsShownInsteadOfTheBundledOne() {
        val app = RuntimeEnvironment.getApplication()
        // The bundled course is the starting point, so the stored copy differs from it only in
        // version and content.
        val course = JSONObject(app.assets.open("course.json").reader().readText())
        // Left by an earlier fetch of a later version: Basics holds only its first collection.
        course.put("version", "9.0.0").getJSONArray("tabs").getJSONObject(0).getJSONArray("collections")
            .let { while (it.length() > 1) it.remove(1) }
        // Written under the same file name in filesDir; with the higher version, it is the copy
        // the app loads at start.
        File(app.filesDir, "course.json").writeText(course.toString())
        // A count of 1 matches the trimmed stored copy, which shows that the bundled course was
        // not used.
        assertEquals(1, start().courseManager.courseSize(CurriculumDifficulty.Basics))
    }

    /**
     * Depth-first search that returns the first ViewPager in child order, or null when the tree
     * holds none.
     */
    private fun View.pager(): ViewPager? = this as? ViewPager
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).pager() } }
}
