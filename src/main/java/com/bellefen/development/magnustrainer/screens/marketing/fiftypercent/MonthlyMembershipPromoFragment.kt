/*
 * Shows a promotional offer for the yearly membership and starts its purchase. onCreateView reads
 * two price binders from the hosting activity: the regular yearly price and the price of the promo
 * product. It wraps them in a MonthlyMembershipPromoModel and passes that to
 * MonthlyMembershipPromoUI, which builds the view and calls back into yes() or no() from its
 * buttons. yes() checks connectivity, shows the progress bar and asks MainActivity to buy the
 * promo product. The purchase callback then either closes the screen or shows an error toast, and
 * hides the progress bar in both cases.
 */
package com.bellefen.development.magnustrainer.screens.marketing.fiftypercent

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.JanHelge
import com.bellefen.development.magnustrainer.infrastructure.JanHelgeResponseCode
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.Trans
import com.bellefen.development.magnustrainer.screens.main.MainActivity
import com.bellefen.development.magnustrainer.screens.main.somethingWentWrongToast
import com.bellefen.development.magnustrainer.screens.noInternetAlert

import org.jetbrains.anko.AnkoContext

/**
 * Offers an upgrade to the yearly membership at a promotional price.
 */
class MonthlyMembershipPromoFragment : BaseFragment() {

    companion object {
        fun newInstance() = MonthlyMembershipPromoFragment()
    }

    /**
     * Set to true if the BaseFragment should replace fonts in its layout.
     */
    override val replaceFonts: Boolean = false

    override val fragmentStateName: String get() = Trans.Membership.id

    /**
     * Assigned in onCreateView, so it must not be read before the view has been created.
     */
    lateinit var membershipPromoModel: MonthlyMembershipPromoModel

    /**
     * Set to 1 on the first successful callback and never reset, so a repeated success report
     * cannot navigate back a second time.
     */
    private var numberOfTimesTheCallbackHasBeenCalledWithSuccess = 0

    /**
     * The product actually bought; the struck-through price comes from MembershipType.YEARLY
     * instead, so the screen can show both prices.
     */
    val productIdentifier = ProductIdentifier.MEMBERSHIP_YEARLY_PROMO_2

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val activity = activity as JanHelge
        val priceBefore = activity.getPriceBinder(MembershipType.YEARLY)
        val priceNow = activity.getPriceBinder(productIdentifier)
        // Both binders must be non-null here, because the !! operators throw when the view is
        // created if either lookup returned null.
        membershipPromoModel = MonthlyMembershipPromoModel(priceBefore!!, priceNow!!)
        return MonthlyMembershipPromoUI(membershipPromoModel).createView(
            AnkoContext.create(
                requireActivity(), this
            )
        )
    }

    fun yes() {
        // Runs before the progress bar is shown, so going offline only brings up the alert and
        // leaves the progress bar hidden.
        if (! isConnected()) {
            activity!!.noInternetAlert(getString(R.string.NoInternetForPurchaseAlertString))
            return
        }

        setProgressBarVisibility(true)

        // buyItem exists only on MainActivity; with any other host activity the method stops here.
        val activity = activity as? MainActivity ?: return
        activity.buyItem(productIdentifier) { responseCode ->
            // Only the first successful purchase callback closes the screen
            if (responseCode == JanHelgeResponseCode.PURCHASE_SUCCESS && numberOfTimesTheCallbackHasBeenCalledWithSuccess == 0) {
                numberOfTimesTheCallbackHasBeenCalledWithSuccess ++
                setProgressBarVisibility(false)
                navigateBack()

            } else if (responseCode.isError) {
                // Qualified with this@ because the local val activity shadows the property; the
                // fragment's activity can be null if the fragment is detached before the callback
                // runs, hence the ?.let.
                this@MonthlyMembershipPromoFragment.activity?.let { it.somethingWentWrongToast() }
                setProgressBarVisibility(false)
            }
        }

    }

    /**
     * Declining simply leaves the screen with no other side effect.
     */
    fun no() {
        navigateBack()
    }
}
