/*
 * Shows a membership sales screen and runs the purchase flow from it. The arguments Bundle, filled
 * by one of the companion newInstance factories, is read in onCreate to build the lazily created
 * PushMembershipModel. Its price binders come from the hosting MainActivity: discounted and normal
 * yearly and lifetime prices for WC_OFFER, otherwise the monthly price. onCreateView then hands
 * that model and the screen type's resources to PushMembershipUI. Purchases go through the
 * activity behind an internet check, report funnel moments on the way, and on success navigate to
 * membership settings or back.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bellefen.development.magnustrainer.infrastructure.AdHocProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode.PURCHASE_SUCCESS
import com.bellefen.development.magnustrainer.infrastructure.MomentId
import com.bellefen.development.magnustrainer.infrastructure.Tracking.EventKey.unlimitedLivesButtonPressed
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.models.MembershipType.LIFETIME
import com.bellefen.development.magnustrainer.models.MembershipType.MONTHLY
import com.bellefen.development.magnustrainer.models.MembershipType.YEARLY
import com.bellefen.development.magnustrainer.screens.BaseActivity
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans.Membership
import com.bellefen.development.magnustrainer.screens.actionRequiringInternet
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.screens.membershipsettings.MembershipSettingsFragment
import com.bellefen.development.magnustrainer.screens.purchase.ExploreMembershipFragment
import com.bellefen.development.magnustrainer.screens.pushmembership.PushMembershipFragmentType.WC_OFFER
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.NavBarType.Back
import com.bellefen.development.magnustrainer.screens.shared.NavBarType.Close
import org.jetbrains.anko.AnkoContext

class PushMembershipFragment : BaseFragment() {
    private var pushMembershipFragmentType: PushMembershipFragmentType? = null
    internal var pushMembershipFunnelType: PushMembershipFunnelType? = null
    /**
     * Filled only through addViewId; as a plain list it keeps duplicate ids.
     */
    private val viewIdsThatMayBeBound: MutableList<Int> = mutableListOf()

    /**
     * Built on first access, which happens in onCreate, so arguments must already be set; the
     * discount id is resolved once here from the offer name argument.
     */
    private val model: PushMembershipModel by lazy {
        val navBarType = arguments!!.getSerializable(PushMembershipNavBarTypeKey) as NavBarType
        val piYearlyOffer = arguments!!.getString(PIYearlyOfferKey)
        val piLifetimeOffer = arguments!!.getString(PILifetimeOffer)
        PushMembershipModel(navBarType, piYearlyOffer, piLifetimeOffer, getDiscount())
    }

    /**
     * Cast on first use, so the fragment must be hosted by a MainActivity by then.
     */
    internal val main: MainActivity by lazy { activity as MainActivity }

    fun addViewId(id: Int) = viewIdsThatMayBeBound.add(id)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts are nullable, so a Bundle without these keys leaves the fields null instead
        // of throwing.
        pushMembershipFunnelType = arguments!!.getSerializable(PushMembershipFunnelTypeKey) as PushMembershipFunnelType?
        pushMembershipFragmentType = arguments!!.getSerializable(PushMembershipFragmentTypeKey) as PushMembershipFragmentType?

        if (pushMembershipFragmentType == WC_OFFER) {
            // WC_OFFER requires non-null yearly and lifetime button models and offer keys in the
            // Bundle, which only the second newInstance writes.
            model.yearlyButtonModel!!.run {
                initSpecialOfferButtonModel(PIYearlyOfferKey, this, YEARLY)
            }
            model.lifetimeButtonModel!!.run {
                initSpecialOfferButtonModel(PILifetimeOffer, this, LIFETIME)
            }
        } else {
            // Throws if the activity has no price binder for the latest monthly product.
            val monthlyPrice = main.getPriceBinder(MONTHLY.latest)!!
            model.priceStringMonthly = monthlyPrice
        }
        // Records that the screen was reached; this does nothing when no funnel type was passed.
        updateFunnel(pushMembershipFunnelType?.fromScreen)
    }

    /**
     * Each offer button gets two prices: the ad hoc discount price found from the SKU stored under
     * bundleKey, and the normal price of the latest product of the same membership type.
     */
    private fun initSpecialOfferButtonModel(bundleKey: String, discountButton: DiscountButton, membershipType: MembershipType) {
        setPriceForDiscountProduct(bundleKey, discountButton)
        val normalPrice = main.getPriceBinder(membershipType.latest)!!
        discountButton.priceStringNormal = normalPrice
    }

    private fun setPriceForDiscountProduct(bundleKey: String, discountButton: DiscountButton) {
        val productString = arguments!!.getSerializable(bundleKey) as String
        // When the activity is not a JanHelge, or it returns null, the button gets a Binder
        // holding null so the UI still has something to observe.
        val priceBinder = (main as? JanHelge)?.getAdHocMembershipBinder(productString) ?: Binder<String?>(null)
        discountButton.priceStringDiscount = priceBinder
    }

    /**
     * The screen type is read again from arguments instead of the field, so this works even if
     * onCreate left the field null, but it throws when the key is missing.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            arguments!!.getSerializable(PushMembershipFragmentTypeKey)
                    .run { this as PushMembershipFragmentType }
                    .resources.run {
                        PushMembershipUI(this, model)
                                .createView(AnkoContext.create(requireActivity(), this@PushMembershipFragment, false))
                    }


    override fun onDestroyView() {
        model.lifetimeButtonModel
        super.onDestroyView()
    }

    /**
     * A moment is reported only when both the funnel type and the moment are non-null, and it goes
     * to the funnel matching this fragment's funnelId.
     */
    internal fun updateFunnel(momentId: MomentId?) {
        pushMembershipFunnelType?.run {
            if (momentId != null) {
                funnelManager.tryToCompleteMoment(funnelId, momentId)
            }
        }
    }

    fun viewAllBenefitsAndPlans() {
        actionRequiringInternet {
            navigate(ExploreMembershipFragment())
        }
    }

    /**
     * Tracking and the click funnel moment are logged before the internet check, so they are
     * recorded even if the purchase never starts.
     */
    fun purchaseMembership() {
        tracker.logEvent(unlimitedLivesButtonPressed)
        updateFunnel(pushMembershipFunnelType?.clickPurchase)
        // The purchase callback may fire more than once; only the first success is handled
        var numberOfTimesTheCallbackHasBeenCalledWithSuccess = 0
        (activity as BaseActivity).actionRequiringInternet {
            main.buyMembership(MONTHLY) {
                when {
                    it == PURCHASE_SUCCESS && numberOfTimesTheCallbackHasBeenCalledWithSuccess == 0 -> {
                        numberOfTimesTheCallbackHasBeenCalledWithSuccess++
                        updateFunnel(pushMembershipFunnelType?.purchaseConfirmed)
                        becameMemberNavigation()
                    }
                    // Errors show a toast on every call; a second success falls through without
                    // any action.
                    it.isError -> activity!!.somethingWentWrongToast()
                }
            }
        }
    }

    fun becameMemberNavigation() {
        navigate(MembershipSettingsFragment.newInstance())
    }

    /**
     * Same single-success guard as purchaseMembership, but a success navigates back instead of
     * opening membership settings and reports no funnel moments.
     */
    fun purchaseMembershipWithDiscount(sku: String) {
        var numberOfTimesTheCallbackHasBeenCalledWithSuccess = 0
        // Throws if the activity has no SKU details for this SKU, before any internet check runs.
        val membershipPurchaseFragmentType = main.getAdHocSkuDetails(sku)?.type!!
        val product = AdHocProductIdentifier(sku, membershipPurchaseFragmentType)
        (activity as MainActivity).actionRequiringInternet {
            main.buyItem(product) {
                when {
                    it == PURCHASE_SUCCESS && numberOfTimesTheCallbackHasBeenCalledWithSuccess == 0 -> {
                        numberOfTimesTheCallbackHasBeenCalledWithSuccess++
                        navigateBack()
                    }
                    it.isError -> activity!!.somethingWentWrongToast()
                }
            }
        }
    }

    /**
     * Matches the offer name argument against the OfferName enum names and returns that entry's
     * id; for example, a name equal to no entry, or a missing key, gives null.
     */
    private fun getDiscount() = arguments
            ?.getString(PIOfferNameKey)
            ?.run { OfferName.values().firstOrNull() { this == it.name } }
            ?.id

    /**
     * Wrapped in runOnUiThread so it can be called from the purchase callback; the activity is
     * marked active again before navigating.
     */
    override fun navigateBack() {
        requireActivity().runOnUiThread {
            (activity as MainActivity).isActive = true
            // Close jumps to the start screen while Back pops one step, following the nav bar type
            // chosen at creation.
            when (model.navbarType) {
                Close -> super.navigateToStart()
                Back -> super.navigateBack()
            }
        }
    }

    override val fragmentStateName get() = Membership.id

    companion object {
        const val PILifetimeOffer = "PILifetimeOffer"
        const val PushMembershipNavBarTypeKey = "PushMembershipNavBarTypeKey"
        const val PushMembershipFragmentTypeKey = "PushMembershipFragmentTypeKey"
        const val PushMembershipFunnelTypeKey = "PushMembershipFunnelTypeKey"

        const val PIYearlyOfferKey = "PIYearlyOfferKey"
        const val PIOfferNameKey = "PIOfferNameKey"

        /**
         * Plain screen without offer prices; navBarType defaults to Close.
         */
        fun newInstance(pushMembershipFragmentType: PushMembershipFragmentType, pushMembershipFunnelType: PushMembershipFunnelType?, navBarType: NavBarType = Close) = PushMembershipFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PushMembershipNavBarTypeKey, navBarType)
                putSerializable(PushMembershipFragmentTypeKey, pushMembershipFragmentType)
                putSerializable(PushMembershipFunnelTypeKey, pushMembershipFunnelType)
            }
        }

        /**
         * Offer screen: the two SKUs are read back in setPriceForDiscountProduct, and offerName is
         * later matched by getDiscount.
         */
        fun newInstance(pushMembershipFragmentType: PushMembershipFragmentType, pushMembershipFunnelType: PushMembershipFunnelType?, piYearlyOffer: String, piLifetimeOffer: String, offerName: String, navBarType: NavBarType = Close) = PushMembershipFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PushMembershipNavBarTypeKey, navBarType)
                putSerializable(PushMembershipFragmentTypeKey, pushMembershipFragmentType)
                putSerializable(PushMembershipFunnelTypeKey, pushMembershipFunnelType)
                putSerializable(PIYearlyOfferKey, piYearlyOffer)
                putSerializable(PILifetimeOffer, piLifetimeOffer)
                putSerializable(PIOfferNameKey, offerName)
            }
        }
    }
}
