/*
 * Membership purchase screen whose layout is built by ExploreMembershipUI from a shared
 * ExploreMembershipModel of bindable texts and flags. Prices come from the hosting MainActivity:
 * setPrices writes them into the model and, while any price is missing, disables the buttons and
 * schedules another inventory query. fetchPrices also polls every two seconds until prices appear.
 * Purchases go through the activity's buyItem, and the response drives the progress bar and, on
 * success, navigation to membership settings. Time spent on the screen is recorded on destroy,
 * counted from the start time set by the companion's navigation helper.
 */
package com.bellefen.development.magnustrainer.screens.purchase

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import com.google.gson.Gson
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.updateLocalizationIfAndroid7
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WHMembershipScreenData
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.noInternetAlert

import java.util.Date

import kotlin.concurrent.fixedRateTimer

import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

class ExploreMembershipFragment : BaseFragment() {

    /**
     * Holds the membership type of the latest purchase attempt, so the purchase response can tell
     * a lifetime purchase apart from the others.
     */
    var edgeCaseFix: MembershipType? = null

    private val model by lazy { ExploreMembershipModel() }
    private val exploreMembership by lazy { ExploreMembershipUI(model) }

    /**
     * The cast runs on first use and throws if the host activity is not a MainActivity.
     */
    private val main: MainActivity by lazy { activity as MainActivity }

    private var from: MembershipScreenOrigin = MembershipScreenOrigin.MoreTab
    /**
     * Reset by navigateToExploreMembershipIfOnline to the moment of navigation; otherwise it is
     * the moment the fragment object was created.
     */
    private var browsingStart = Date()
    private var browsingTimeInMs: Long = 0


    /**
     * Ignores the caller's flag and name and always tracks with trackFromFragment true and an
     * empty refactored name.
     */
    override fun trackScreen(params: Bundle?, fromFragment: String, trackFromFragment: Boolean, refactoredName: String) {
        super.trackScreen(params, fromFragment, true, "")
    }

    override val fragmentStateName: String get() {
        return Trans.Membership.id
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Starts an inventory query early, with an empty callback, so prices may already be loaded
        // when the view is built; it is skipped when offline or when prices are already there.
        if (isConnected() && !pricesAreAvailable())
            (main as? JanHelge)?.queryInventory({}, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)

        val view = exploreMembership.createView(AnkoContext.create(requireActivity(), this))

        // Marks the explore moment on the same four funnels that the purchase-confirmed moment
        // completes later.
        funnelManager.tryToCompleteMomentForFunnels(
                listOf(
                        FunnelId.FunnelMembershipLostAllLives,
                        FunnelId.FunnelMembershipMore,
                        FunnelId.FunnelMembershipLessonPreview,
                        FunnelId.FunnelMembershipLessonLocked),
                MomentId.MomentMembershipExplore)

        fetchPrices()

        // The double-bang throws if the layout built above has no web view with this id.
        view.findViewById<WebView>(R.id.explore_membership_webview)!!.updateLocalizationIfAndroid7(simpleStorage)

        return view
    }

    override fun onDestroy() {
        // Elapsed time is reported in whole seconds, truncated: 4999 ms becomes 4.
        browsingTimeInMs = Date().time - browsingStart.time
        whaleHunter.currentSession.membershipScreenEvents.add(WHMembershipScreenData(browsingStart.time, from, (browsingTimeInMs / 1000).toInt()))
        super.onDestroy()
    }

    private fun fetchPrices() {
        val pricesAreAvailable = pricesAreAvailable()
        // The progress bar shows only when prices are missing; setPrices still runs, so missing
        // prices show the unavailable text straight away.
        setProgressBarVisibility(!pricesAreAvailable)
        setPrices()
        if (pricesAreAvailable) return

        var numberOfTries = 0
        doAsync {
            // The first tick fires immediately, then every 2000 ms; each tick's work is posted to
            // the UI thread.
            fixedRateTimer(startAt = Date(), period = 2000) {
                uiThread {
                    try {
                        // Every cancel in this block stops the timer: when prices arrive, when the
                        // activity is not a JanHelge, when restoring reports billing unavailable,
                        // or on any exception.
                        if (pricesAreAvailable()) {
                            this.cancel()
                        } else if (numberOfTries % 4 == 3) {
                            val helge = activity as? JanHelge
                            if (helge != null) {
                                helge.restorePurchases {
                                    if (it == JanHelgeResponseCode.BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE)
                                        this.cancel()
                                }
                            } else {
                                this.cancel()
                            }
                        }
                        // Runs on every tick, including the one that cancels, so the last state is
                        // always written to the model.
                        setPrices()
                        numberOfTries++
                    } catch (e: Exception) {
                        tracker.logException("fetchPrices", false, e)
                        this.cancel()
                    }
                }
            }
        }
    }

    private fun pricesAreAvailable() = (activity as? JanHelge)?.pricesAreAvailable() ?: false

    override fun onResume() {
        super.onResume()
        setPrices()
    }

    private fun setPrices() {
        val unavailable = getString(R.string.PriceUnavailable)

        listOf(
                model.monthlyButtonText to MembershipType.MONTHLY,
                model.lifetimeButtonText to MembershipType.LIFETIME,
                model.yearlyButtonMonthlyValueText to MembershipType.YEARLY).forEach {
            val (binder, membershipType) = it
            // A null pair means the price is not loaded yet; its first part is the display text.
            val price: Pair<String, Long>? = main.getPrice(membershipType)
            val text = price?.first ?: unavailable
            binder.set(text)
        }

        val yearlyButtonYearlyValueTemplate = getString(R.string.MembershipLabelPerMonth)
        val yearlyButtonYearlyValueTime: Long? = main.getPrice(MembershipType.YEARLY)?.second

        val yearlyButtonYearlyValue = if (yearlyButtonYearlyValueTime != null) {
            // The yearly pair's second part is divided by 12 000 000 and shown with two decimals:
            // 59 990 000 gives 4.999, shown as 5.00.
            val value = String.format("%.2f", yearlyButtonYearlyValueTime / 12_000_000f)
            String.format(yearlyButtonYearlyValueTemplate, value)
        } else {
            unavailable
        }

        model.yearlyButtonYearlyValueText.set(yearlyButtonYearlyValue)

        // The same per-month template is filled with an empty string, leaving only its label text
        // for the monthly sub-button.
        val monthlyButtonText = String.format(getString(R.string.MembershipLabelPerMonth), "")
        model.monthlySubButtonText.set(monthlyButtonText)



        // The buttons stay disabled until all three prices are present; each call with a price
        // missing disables them and schedules another query.
        val allAvailable = listOf(
                model.monthlyButtonText to MembershipType.MONTHLY,
                model.lifetimeButtonText to MembershipType.LIFETIME,
                model.yearlyButtonMonthlyValueText to MembershipType.YEARLY)
                .map { main.getPrice(it.second) }
                .all { it != null }
        if (allAvailable)
            model.buttonsEnabled.set(true)
        else {
            model.buttonsEnabled.set(false)
            queryPrices()
        }

    }

    private fun resetPrices(code: JanHelgeResponseCode) {
        // Other non-error codes leave the progress bar unchanged.
        if (code == JanHelgeResponseCode.PRODUCTS_SUCCESS) {
            setPrices()
            setProgressBarVisibility(false)
            model.buttonsEnabled.set(false)
        } else if (code.isError) {
            setProgressBarVisibility(false)
        }
    }

    fun queryPrices() {
        model.buttonsEnabled.set(false)
        setProgressBarVisibility(true)
        // The Handler binds to the calling thread's looper; the inventory query starts two seconds
        // later, and its result goes to resetPrices.
        Handler().postDelayed({ main.queryInventory({ code -> resetPrices(code) }, false) }, 2000)
    }

    fun onPageFinishedLoading() {
        setProgressBarVisibility(false)
    }

    fun purchaseMembership(productIdentifier: ProductIdentifier) {
        // Set before the connectivity check, so it changes even when no purchase is started.
        edgeCaseFix = productIdentifier.membershipType
        if (isConnected()) {
            val params = Bundle()
            // The membership type is logged in lower case; a null type is logged as null.
            params.putString(Tracking.Param.membership, productIdentifier.membershipType?.toString()?.toLowerCase())
            tracker.logEvent(Tracking.EventKey.membershipButtonPressed, params)
            setProgressBarVisibility(true)
            // The progress bar is shown before buyItem runs; onPurchaseResponse hides it again
            // unless the code is a waiting one.
            main.buyItem(productIdentifier, this::onPurchaseResponse)
        } else {
            (activity as BaseActivity).noInternetAlert()
        }
    }

    // A lifetime purchase that is still awaiting confirmation leaves the progress bar as it is.
    private fun isLifetimePurchaseEdgeCase(code: JanHelgeResponseCode): Boolean {
        return edgeCaseFix == MembershipType.LIFETIME && code == JanHelgeResponseCode.PURCHASE_AWAITING
    }

    private fun onPurchaseResponse(code: JanHelgeResponseCode) {
        // The response is applied on the UI thread; if the fragment has no activity by then, the
        // response is dropped.
        activity?.runOnUiThread {
            if (!isLifetimePurchaseEdgeCase(code))
                // The bar stays visible only for waiting codes; a lifetime purchase awaiting
                // confirmation skips this line.
                setProgressBarVisibility(code.isWaiting)
            // Only a successful purchase acts further; every other code changes only the progress
            // bar.
            when (code) {
                JanHelgeResponseCode.PURCHASE_SUCCESS -> {
                    funnelManager.tryToCompleteMomentForFunnels(
                            listOf(
                                    FunnelId.FunnelMembershipLostAllLives,
                                    FunnelId.FunnelMembershipMore,
                                    FunnelId.FunnelMembershipLessonPreview,
                                    FunnelId.FunnelMembershipLessonLocked),
                            MomentId.MomentMembershipPurchaseConfirmed
                    )

                    model.didPurchase.set(true)
                    // The buttons are disabled after a success so that a second purchase cannot be
                    // started before navigating away.
                    model.buttonsEnabled.set(false)

                    becameMemberNavigation()
                }
                else -> {
                }
            }
        }
    }

    fun becameMemberNavigation() {
        navigate(MembershipSettingsFragment.newInstance())
    }

    // Reads the stored default language, falling back to English.
    fun getLanguageKey(): String {
        val defaultIfNull = "en"
        val key = "DefaultLanguage"
        // Used only in the error message; the stored value is parsed as it is.
        val decrypt = false

        val defaultValue: String? = null
        var language: String? = null

        val obj = simpleStorage.sharedPreferences.getString(key, defaultValue)
        if (obj != null) {
            try {
                // The stored value is a JSON string, so a stored "de" (quotes included) parses to
                // de.
                language = Gson().fromJson(obj, String::class.java)
            } catch (e: Exception) {
                val errorMessage = "Unable to parse $key, obj: $obj, decryption: $decrypt, error: $e"
                Ln.e("PARSING FAILURE", errorMessage)
                simpleStorage.tracker.logException(Tracking.ExceptionKey.jsonError, false, Throwable(errorMessage))
            }
        } else {
            Ln.i("UNKNOWN KEY", "Simple storage " + "Could not load $key")
        }
        // A parse failure, a missing key or an empty string all give "en".
        return if (language == null || language.isEmpty()) defaultIfNull else language

    }

    companion object {
        /**
         * When offline, no fragment is created and only the no-internet alert is shown.
         */
        fun navigateToExploreMembershipIfOnline(ma: MainActivity, from: MembershipScreenOrigin) {
            if (ma.isConnected()) {
                val destination = ExploreMembershipFragment()
                // Both fields are set before navigate, so onDestroy measures from this moment and
                // reports this origin.
                destination.browsingStart = Date()
                destination.from = from
                ma.navigate(destination)
            } else {
                ma.noInternetAlert()
            }
        }
    }

}
