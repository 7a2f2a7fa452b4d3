/*
 * Runs the screen shown when the player has no lives left. It offers four ways forward: buy a
 * lives refill, browse memberships, wait for lives to return, or watch a rewarded video. Purchases
 * go through MainActivity.buyItem and come back through a callback that runs on the UI thread.
 * Prices are written into the model on every resume. Screen time, minus the time spent browsing
 * memberships, is measured from onCreateView to onDestroyView and logged in whaleHunter's current
 * session.
 */
package com.bellefen.development.magnustrainer.screens.lostalllives

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.FunnelId
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.MembershipScreenOrigin
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.Tracking
import com.bellefen.development.magnustrainer.infrastructure.WHLostAllLivesScreenData
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.rewardedvideo.RewardedVideoFragment
import java.util.Date
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alert

class LostAllLivesFragment : RewardedVideoFragment() {
    internal val model: LostAllLivesModel by lazy {
        LostAllLivesModel()
    }

    private val main: MainActivity by lazy {
        activity as MainActivity
    }

    private val lostAllLives: LostAllLivesUI by lazy {
        LostAllLivesUI(model, videoIsLoading)
    }
    /**
     * Reset in onCreateView; onDestroyView subtracts it from the current time.
     */
    private var screenShowStart = Date()
    private var startBrowsingMembership : Date? = null
    /**
     * Milliseconds spent in the membership screen, added up in isNextOnStack and taken out of the
     * logged screen time.
     */
    private var membershipBrowsingInMs : Long = 0
    private var screenTimeInMs : Long = 0

    override val fragmentStateName get() = Trans.Lives.id

    /**
     * The life is granted on the UI thread, then the screen navigates back 1000 ms later. Any
     * Throwable from navigateBack is swallowed.
     */
    override fun onRewarded() {
        requireActivity().runOnUiThread { lives.rewardLife() }
        Handler().postDelayed({
            try {
                navigateBack()
            } catch (ignore: Throwable) {
            }
        }, 1000L)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): RelativeLayout {
        val lostAllLivesView = lostAllLives.createView(AnkoContext.create(requireActivity(), this))
        // One call completes the out-of-lives moment in all three lives funnels.
        funnelManager.tryToCompleteMomentForFunnels(listOf(FunnelId.FunnelMembershipLostAllLives, FunnelId.FunnelLivesPurchase, FunnelId.FunnelLivesWaitForMore), MomentId.MomentLivesOutOfIt)

        //Keep track of time to show the Lost all lives screen
        screenShowStart = Date()
        // Cleared on each new view, so browsing time from an earlier view is not carried over.
        startBrowsingMembership = null
        membershipBrowsingInMs = 0
        return lostAllLivesView
    }

    override fun onDestroyView() {
        model.unbind()
        // Example: a view shown for 30,000 ms with 12,000 ms of membership browsing logs 18,000
        // ms. The logged seconds use integer division, so 18,999 ms becomes 18.
        screenTimeInMs = (Date().time - screenShowStart.time) - membershipBrowsingInMs
        whaleHunter.currentSession.lostAllLivesScreenEvents.add(WHLostAllLivesScreenData(
            screenShowStart.time,
            (screenTimeInMs/1000L).toInt()))
        super.onDestroyView()
    }

    fun becomeMember(membershipType: MembershipType) {
        (activity as? JanHelge)?.updateMembershipInfo(membershipType)
    }

    fun addLife() {
        (activity as? JanHelge)?.lives?.addLife()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so prices still missing the first time can fill in on a later
        // resume.
        setPrices()
    }

    fun purchaseLivesRefill() {
        tracker.logEvent(Tracking.EventKey.purchaseLivesButtonPressed)
        funnelManager.tryToCompleteMoment(FunnelId.FunnelLivesPurchase, MomentId.MomentLivesPurchaseLives)
        if (!isConnected()) {
            activity!!.noInternetAlert(getString(R.string.NoInternetForPurchaseAlertString))
        } else {
            // The progress bar stays visible until purchaseLivesRefillCallback hides it.
            setProgressBarVisibility(true)
            main.buyItem(ProductIdentifier.LIVES, ::purchaseLivesRefillCallback)
        }
    }

    fun purchaseMembership() {
        tracker.logEvent(Tracking.EventKey.unlimitedLivesButtonPressed)
        funnelManager.tryToCompleteMoment(FunnelId.FunnelMembershipLostAllLives, MomentId.MomentLivesExploreMembership)
        if (!isConnected()) {
            activity!!.noInternetAlert(resources.getString(R.string.NoInternetForPurchaseAlertString))
        } else {
            ExploreMembershipFragment.navigateToExploreMembershipIfOnline(activity as MainActivity, MembershipScreenOrigin.LostAllLives)
            // Set only on the online path, after the navigation call.
            startBrowsingMembership = Date()
        }
    }

    /**
     * Runs when this fragment is back on top of the stack. It adds the time elapsed since
     * startBrowsingMembership. If that start time is null, the fallback Date() adds about 0 ms.
     */
    override fun isNextOnStack(fromFragment : BaseFragment, steps : Int, data : Bundle?) {
        super.isNextOnStack(fromFragment,steps,data)
        //This is the continuation of the flow for purchasing the premium membership
        membershipBrowsingInMs = membershipBrowsingInMs + (Date().time - (startBrowsingMembership ?: Date()).time)
    }

    fun waitForLives() {
        funnelManager.tryToCompleteMoment(FunnelId.FunnelLivesWaitForMore, MomentId.MomentLivesWaitForMore)
        // Leaves the screen like continueToGame does, but also records the wait-for-more funnel
        // moment.
        popCurrentGroup()
    }

    fun continueToGame() {
        popCurrentGroup()
    }

    fun onClickWatchVideo() {
        tracker.logEvent("video_ad_user_request_watch")
        showAd()
    }

    private fun setPrices() {
        requireActivity().runOnUiThread {
            val livesPrice = main.getPrice(ProductIdentifier.LIVES)
            val membershipPrice = main.getPrice(MembershipType.MONTHLY.latest)

            // If no lives price is available, the subtitle shows the fetching-price text and
            // refillLivesPrice keeps its earlier value. The title below is then formatted with
            // that earlier value.
            model!!.livesSubtitle.set(
                    resources.getString(
                            if (livesPrice !== null) {
                                model!!.refillLivesPrice = livesPrice
                                R.string.GameOverPurchaseButtonSubtitle
                            } else {
                                R.string.GameOverIconFetchingPrice
                            })
            )

            model!!.livesTitle.set(getString(R.string.GameOverPurchaseButtonAt, model!!.refillLivesPrice))

            // A missing membership price leaves the model's earlier value in place.
            membershipPrice?.let {
                model!!.membershipPrice = it
            }
            model!!.membersPriceString.set(getString(R.string.GameOverPurchaseMembershipButtonSubtitleAt, model!!.membershipPrice))

        }
    }

    private fun purchaseLivesRefillCallback(result: JanHelgeResponseCode) {
        requireActivity().runOnUiThread {
            setProgressBarVisibility(false)
            // The error check runs first. Codes that are neither an error to display nor
            // CONSUMPTION_SUCCESS only hide the progress bar.
            if (result.displayErrorMessageToUser) {
                requireActivity().alert(getString(R.string.ErrorTitle)) {
                    positiveButton(getString(R.string.ModalDialogAlertOK)) {}
                }.show()
            } else if (result == JanHelgeResponseCode.CONSUMPTION_SUCCESS) {
                // The purchase moment is completed only after consumption succeeds, not when the
                // store reports a purchase.
                funnelManager.tryToCompleteMoment(FunnelId.FunnelLivesPurchase, MomentId.MomentLivesPurchaseConfirmed)
                model.refillWasPurchased.set(true)
                requireActivity().alert(getString(R.string.GameOverTitleFullLife)) {
                    message = getString(R.string.GameOverIconTextFullLife)
                    positiveButton(getString(R.string.ModalDialogAlertOK)) {}
                }.show()
            }
        }
    }

    companion object {
        /**
         * Stores ProductIdentifier.LIVES as a serializable argument under the key
         * "RewardedVideoFragment_productIdentifierKey".
         */
        fun newInstance(): LostAllLivesFragment {
            return LostAllLivesFragment().apply {
                arguments = Bundle()
                arguments?.putSerializable(
                        "RewardedVideoFragment_productIdentifierKey",
                        ProductIdentifier.LIVES)
            }
        }
    }
}
