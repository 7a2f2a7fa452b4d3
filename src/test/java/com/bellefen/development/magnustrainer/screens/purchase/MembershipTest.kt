/*
 * Tests membership and purchase flows under Robolectric with a local trainer server and no billing
 * store, so every purchase ends unpaid. Each test starts the main screen as a returning user and
 * reaches a screen through the More tab, Settings or a direct navigate call. It then checks the
 * texts shown, the intents started, the server's records, and the web-membership answer cached as
 * JSON in shared preferences. The private helpers find fragments and list rows and tap labels
 * through their first clickable ancestor. The server is started and stopped around every test, and
 * the Koin context is dropped after each.
 */
package com.bellefen.development.magnustrainer.screens.purchase

import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.idle
import com.bellefen.development.magnustrainer.inappbilling.Purchase
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.WebMembership
import com.bellefen.development.magnustrainer.infrastructure.WebMembershipManager
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.networkUpAndUnityParked
import com.bellefen.development.magnustrainer.returningUser
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.NavTab
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.more.SettingsFragment
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListAction
import com.bellefen.development.magnustrainer.screens.more.moretab.MoreListItem
import com.bellefen.development.magnustrainer.screens.pushmembership.BulletPointResources
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFunnelType
import com.bellefen.development.magnustrainer.screens.pushmembership.RegularResources
import com.bellefen.development.magnustrainer.screens.specialoffer.SpecialOfferFragment
import com.bellefen.development.magnustrainer.services.SchoolLicenseMembershipManager
import com.bellefen.development.magnustrainer.services.UserService
import com.bellefen.development.magnustrainer.services.datamodels.RegisterBody
import com.bellefen.development.magnustrainer.views
import com.bellefen.development.magnustrainer.waitUntil
import com.github.salomonbrys.kotson.fromJson
import com.google.gson.Gson
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowToast

/** Membership and purchases from the More tab, the upsell screens and the offers: no store here, so nothing is paid. */
@RunWith(RobolectricTestRunner::class)
class MembershipTest {
    private lateinit var backend: server.TrainerServer
    /**
     * Read on every access, so it always returns the current test's application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Mode 0 is Context.MODE_PRIVATE. The cached web membership is read from this file.
     */
    private val prefs get() = app.getSharedPreferences("com.magnustrainer.dev.magnustrainer.sharedPreferences", 0)

    @Before fun setUp() { ShadowChoreographer.setPaused(true); backend = server.TrainerServer.startForApp() }

    @After fun tearDown() { backend.stop(); stopKoin() }

    // An onboarded user on a later start (the flags as the app stores them), the network up, Unity parked.
    private fun start(): MainActivity {
        returningUser()
        // The activity is built with an explicit intent for MainActivity, then brought up and
        // readied as in the shared start helper.
        return Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get().networkUpAndUnityParked()
    }

    /**
     * Unlike the shared waitFor, this takes the last fragment of the type and asks only that its
     * view exists, not that it is resumed. found is set inside the condition, so the returned
     * fragment is the one that ended the wait.
     */
    private inline fun <reified F : Fragment> MainActivity.waitFor(): F {
        var found: F? = null
        waitUntil(F::class.java.simpleName + " shown") { found = supportFragmentManager.fragments.filterIsInstance<F>().lastOrNull(); found?.view != null }
        return found!!
    }

    private fun Fragment.texts() = requireView().views<TextView>().map { it.text.toString() }
    /**
     * A label often has no click listener of its own. The walk climbs parents to the first view
     * that has one and clicks it. It throws if no ancestor is clickable.
     */
    private fun Fragment.tapText(res: Int) = requireView().views<TextView>().first { it.text == getString(res) }
        .let { generateSequence(it as View) { v -> v.parent as? View }.first { v -> v.hasOnClickListeners() }.performClick(); idle() }

    /** Taps the row of the list (More tab or Settings) that has this action. */
    private fun Fragment.tapRow(action: MoreListAction) {
        val list = requireView().views<ListView>().first()
        val i = (0 until list.adapter.count).first { (list.adapter.getItem(it) as? MoreListItem)?.moreListAction == action }
        // The click passes no row view, so the listener must not need one.
        list.performItemClick(null, i, i.toLong())
        idle()
    }

    private fun MainActivity.openMoreTab(): Fragment {
        findViewById<View>(R.id.nav_settings)!!.performClick()
        // The wait ends once the nav container's fragment has a view holding more_list. That
        // fragment is then returned.
        waitUntil("More tab") { supportFragmentManager.findFragmentById(R.id.fragment_nav_menu_container)?.view?.findViewById<View?>(R.id.more_list) != null }
        return supportFragmentManager.findFragmentById(R.id.fragment_nav_menu_container)!!
    }

    private fun MainActivity.openSettings(): SettingsFragment { openMoreTab().tapRow(MoreListAction.SETTINGS); return waitFor() }

    private fun MainActivity.enterCode(settingsRow: MoreListAction, code: String): SpecialOfferFragment {
        openSettings().tapRow(settingsRow)
        val offer = waitFor<SpecialOfferFragment>()
        // The code goes into the first EditText on the offer screen.
        offer.requireView().views<EditText>().first().setText(code)
        offer.tapText(R.string.SpecialOfferActivateButton)
        return offer
    }

    /**
     * The result is null when nothing has been cached, so callers can poll until a check has been
     * stored.
     */
    private fun storedWebMembership() = prefs.getString("WebMembership", null)?.let { Gson().fromJson<WebMembership>(it) }

    // Latest first as Robolectric keeps them, so reversed.
    private fun shownUrls() = generateSequence { shadowOf(app).nextStartedActivity }.map { it.dataString }.toList().reversed()

    @Test
    fun restorePurchasesFindsNoStoreInventoryAndAsksTheServerForAWebMembership() {
        val main = start()
        // The check at start has been cached; restoring asks again.
        waitUntil("checked at start") { storedWebMembership() != null }
        repeat(5) { idle() }
        prefs.edit().remove("WebMembership").commit()
        main.openSettings().tapRow(MoreListAction.RESTORE_PURCHASES)
        waitUntil("web membership stored") { storedWebMembership() != null }
        // The server's answer says the user is not a member.
        assertFalse(storedWebMembership()!!.isMember)
        // Without a store the inventory is empty: no membership, no dialog, no error shown.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        assertEquals(MembershipType.NONE, main.sessionTracker.getMembershipType())
        assertFalse(main.sessionTracker.isMember())
    }

    @Test
    fun exploreMembershipShowsTheMarketingPageAndABuyEndsUnpaid() {
        val main = start()
        main.openMoreTab().tapRow(MoreListAction.MEMBERSHIP)
        val explore = main.waitFor<ExploreMembershipFragment>()
        val page = explore.requireView().findViewById<WebView>(R.id.explore_membership_webview)
        // The URL is passed as the assertion message, so a mismatch reports the address actually
        // loaded.
        assertTrue(shadowOf(page).lastLoadedUrl, shadowOf(page).lastLoadedUrl.endsWith("/app/membership-android-en?in_app=1"))
        // All four price labels show the unavailable text, since no prices came from a store.
        assertEquals(4, explore.texts().count { it == explore.getString(R.string.PriceUnavailable) })
        // The buttons stay disabled without prices; the screen's own buy handler goes to the store.
        explore.purchaseMembership(ProductIdentifier.MEMBERSHIP_YEARLY_4)
        repeat(10) { idle() }
        // The explore screen is still the topmost fragment, so the buy opened nothing over it.
        assertEquals(explore, main.supportFragmentManager.fragments.last())
        assertEquals(MembershipType.NONE, main.sessionTracker.getMembershipType())
        assertFalse(main.sessionTracker.isMember())
        // Back returns to the More tab it was opened from.
        main.onBackPressed()
        repeat(5) { idle() }
        assertTrue(main.supportFragmentManager.fragments.none { it is ExploreMembershipFragment })
        // Back must land on the More tab and show its list, not any other tab.
        assertEquals(NavTab.More, main.currentTabType)
        assertTrue(main.findViewById<View>(R.id.more_list)!!.isShown)
    }

    @Test
    fun eachUpsellScreenShowsItsTextsAndItsTrialPurchaseEndsUnpaid() {
        val main = start()
        val funnel = PushMembershipFunnelType.SecondSessionCompleted
        // Every type but WC_OFFER is opened in turn, each with the same funnel.
        for (type in PushMembershipFragmentType.values().filter { it != PushMembershipFragmentType.WC_OFFER }) {
            main.navigate(PushMembershipFragment.newInstance(type, funnel))
            val upsell = main.waitFor<PushMembershipFragment>()
            // Its own texts, then the shared link and disclaimer.
            val own = when (val r = type.resources) {
                is RegularResources -> listOf(r.stringResources.header.textResource, r.stringResources.body.textResource)
                is BulletPointResources -> r.stringResources
                else -> emptyList()
            }
            val expected = (own + R.string.MembershipOverlayViewDetails + R.string.MembershipDisclaimerMedium).map { upsell.getString(it) }
            assertTrue(type.name, upsell.texts().containsAll(expected))
            // Only this type has its trial button tapped and its funnel checked.
            if (type == PushMembershipFragmentType.AfterCompletingOnboardingOrSecondSession) {
                upsell.requireView().views<TextView>()
                    .first { it.text == String.format(upsell.getString(R.string.MembershipOverlayTrialButtonAtOLD), 5) }.performClick()
                idle()
                // No store: the purchase fails and says so.
                assertEquals(upsell.getString(R.string.ErrorTitle), ShadowToast.getTextOfLatestToast())
                // Entering and tapping buy are the funnel's first two moments.
                val stored = main.funnelManager.getFunnel(funnel.funnelId)!!.moments
                // Moments 1 and 2 must be completed and moment 3 not. Moment 0 is not checked.
                assertTrue(stored[1].isCompleted && stored[2].isCompleted && !stored[3].isCompleted)
                upsell.tapText(R.string.MembershipOverlayViewDetails)
                main.waitFor<ExploreMembershipFragment>()
            }
            // The upsell is popped before the next type is shown, so waitFor cannot find a
            // leftover screen.
            main.popCurrentGroup()
            idle()
        }
        assertFalse(main.sessionTracker.isMember())
    }

    @Test
    fun aPromoCodeOpensTheDiscountOfferOnItsYearlyAndLifetimeProducts() {
        val main = start()
        // The code "wcc25" yields a 25 percent discount on the promo products checked below.
        main.enterCode(MoreListAction.ACTIVATE_VERIZON_TRIAL, "wcc25")
        val offer = main.waitFor<PushMembershipFragment>()
        assertEquals(ProductIdentifier.MEMBERSHIP_YEARLY_PROMO_2.sku, offer.requireArguments().getString(PushMembershipFragment.PIYearlyOfferKey))
        assertEquals(ProductIdentifier.MEMBERSHIP_LIFETIME_PROMO_2.sku, offer.requireArguments().getString(PushMembershipFragment.PILifetimeOffer))
        // The discount label is the format string filled with 25, followed by " %".
        assertTrue(offer.texts().contains(String.format(offer.getString(R.string.MembershipPercentileDiscountAt), 25) + " %"))
        // No store, so no discounted price: the offer buttons cannot be tapped.
        assertEquals(4, offer.texts().count { it == "--.--" })
        for (plan in listOf(R.string.MembershipYearly, R.string.MembershipLifetime)) {
            val label = offer.requireView().views<TextView>().first { it.text == offer.getString(plan) }
            // The clickable ancestor of each plan's label must be disabled.
            assertFalse(generateSequence(label as View) { it.parent as? View }.first { it.hasOnClickListeners() }.isEnabled)
        }
    }

    @Test
    fun aTrialCodeIsRefusedByTheServerAndTheScreenSaysSo() {
        val main = start()
        val screen = main.enterCode(MoreListAction.ACTIVATE_VERIZON_TRIAL, "TRIAL-1234")
        // The refusal arrives from the server after a delay, so the screen's texts are polled.
        waitUntil("refusal shown") { screen.texts().contains(screen.getString(R.string.SpecialOfferCodeNotValid)) }
        assertFalse(main.sessionTracker.isMember())
    }

    @Test
    fun aSchoolLicenceIsRefusedByTheServerAndTheScreenSaysSo() {
        val main = start()
        val screen = main.enterCode(MoreListAction.SCHOOL_LICENSE_ACTIVATION, "SCHOOL-1234")
        waitUntil("refusal shown") { screen.texts().contains(screen.getString(R.string.SpecialOfferCodeNotValid)) }
        // A refused code must store no licence, so there is no expired licence either.
        assertFalse(main.schoolLicenseMembershipManager.hasExpiredLicense())
        assertEquals(MembershipType.NONE, main.sessionTracker.getMembershipType())
    }

    @Test
    fun anExpiredStoredLicenceLeadsToTheFiftyPercentOffer() {
        // The licence is stored before the app starts and expired a day ago, so the start itself
        // leads to the offer.
        SchoolLicenseMembershipManager().activateMembership("SCHOOL-1234", null, DateTime.now().minusDays(1))
        val main = start()
        val offer = main.waitFor<PushMembershipFragment>()
        assertEquals(ProductIdentifier.MEMBERSHIP_YEARLY_PROMO_3.sku, offer.requireArguments().getString(PushMembershipFragment.PIYearlyOfferKey))
        // The offer comes with a dialog whose title is compared exactly.
        assertEquals("50% offer on membership", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).title)
        // The expired licence is deleted, so the offer comes once.
        assertFalse(main.schoolLicenseMembershipManager.hasExpiredLicense())
        assertFalse(main.sessionTracker.isMember())
    }

    @Test
    fun membershipSettingsOpensTheWebManageAndHelpPages() {
        val users = UserService()
        users.register(RegisterBody("member@example.com", "member@example.com", "secret1", "Member1", "NO", null, "m", wantsToBeOnEmailList = false))
        val auth = users.login("member@example.com", "secret1").content!!
        val main = start()
        // The session is saved after start, so the purchase and settings below belong to this
        // logged-in user.
        main.sessionTracker.saveUser(auth, "member@example.com", "secret1")
        // The test's own purchase state: a paid yearly membership as the store would hand it over.
        main.sessionTracker.setMembershipType(MembershipType.YEARLY)
        // The purchase carries the user's gameCenterUserId. The last assertion checks that id on
        // the server's record of the token.
        main.purchaseTokenManager.addNewPurchases(listOf(Purchase("subs", "membership_yearly_4", "token-44", app.packageName) to null), "af", null, auth.gameCenterUserId)
        main.openMoreTab().tapRow(MoreListAction.MEMBERSHIP)
        val settings = main.waitFor<MembershipSettingsFragment>()
        // This drains any intents started earlier, so the list compared below holds only the three
        // links.
        shownUrls()
        settings.tapText(R.string.MembershipSettingsLinkWeb)
        // The web link opens after a delay. Waiting keeps its URL ahead of the next two in the
        // started order.
        waitUntil("web login opened") { shadowOf(app).peekNextStartedActivity() != null }
        settings.tapText(R.string.MembershipSettingsLinkManage)
        settings.tapText(R.string.MembershipSettingsLinkHelp)
        // The three addresses must appear in tap order: web login, store subscriptions for this
        // package, then help.
        assertEquals(listOf("https://www.chess-app.example?modalname=login",
            "http://play.google.com/store/account/subscriptions?package=${app.packageName}",
            "https://help.chess-app.example/hc/en-us/sections/360002674354-Membership"), shownUrls())
        assertEquals(auth.gameCenterUserId, backend.purchaseTokens()["token-44"]?.asJsonObject?.get("userId")?.asString)
    }

    @Test
    fun aPurchaseTokenIsRegisteredWithTheServerAndMarkedSubmitted() {
        val main = start()
        // This purchase has no user id, so only the token and sku are checked on the server.
        main.purchaseTokenManager.addNewPurchases(listOf(Purchase("inapp", "lives", "token-45", app.packageName) to null), "af", null, null)
        waitUntil("token received") { backend.purchaseTokens().containsKey("token-45") }
        assertEquals("lives", backend.purchaseTokens()["token-45"]!!.asJsonObject.get("sku").asString)
        // Marked submitted once the server accepts it: a later sync has nothing to send.
        waitUntil("marked submitted") { main.purchaseTokenManager.getRequestBody() == null }
    }

    @Test
    fun theWebMembershipCheckIsCachedUntilItsExpiry() {
        val main = start()
        waitUntil("checked at start") { storedWebMembership() != null }
        repeat(5) { idle() }
        val first = storedWebMembership()!!
        assertFalse(first.isMember)
        // The server gives 600 s: a new start within them does not ask again.
        assertTrue(first.expiry > DateTime.now().plusSeconds(590).millis)
        // The manager is the container's instance, the one the app itself uses.
        val manager = KoinJavaComponent.get(WebMembershipManager::class.java)
        manager.onStart()
        repeat(5) { idle() }
        // An unchanged stored value shows that the second start did not ask again within the
        // expiry.
        assertEquals(first, storedWebMembership())
        assertFalse(main.sessionTracker.isMember())
    }

    @Test
    fun membershipComesFromTheStoredTypeALicenceOrTheWebAndExpires() {
        val main = start()
        val tracker = main.sessionTracker
        assertFalse(tracker.isMember())
        // The test's own purchase state.
        tracker.setMembershipType(MembershipType.MONTHLY)
        assertTrue(tracker.isMember())
        tracker.setMembershipType(MembershipType.NONE)
        // A licence counts until its expiry, and not after.
        main.schoolLicenseMembershipManager.activateMembership("SCHOOL-1", null, DateTime.now().plusMinutes(1))
        assertEquals(MembershipType.SCHOOL_PROGRAM, tracker.getMembershipType())
        // Activating the same code with an expiry in the past replaces it. It no longer counts,
        // and it is reported as expired.
        main.schoolLicenseMembershipManager.activateMembership("SCHOOL-1", null, DateTime.now().minusMinutes(1))
        assertFalse(tracker.isMember())
        assertTrue(main.schoolLicenseMembershipManager.hasExpiredLicense())
        // A cached web answer is asked again once its expiry has passed.
        prefs.edit().putString("WebMembership", Gson().toJson(WebMembership(false, DateTime.now().minusSeconds(1).millis))).commit()
        // A new manager is built and idled before onStart, so its start finds the stale cache.
        WebMembershipManager().also { repeat(2) { idle() } }.onStart()
        // A stored expiry now in the future shows the server was asked again and the cache
        // rewritten.
        waitUntil("asked again") { storedWebMembership()!!.expiry > DateTime.now().millis }
        assertFalse(tracker.isMember())
    }
}
