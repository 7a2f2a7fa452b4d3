/*
 * Builds the membership purchase screen in code with Anko: a black RelativeLayout with the owner's
 * nav bar at the top, a WebView showing the membership page in the middle, and monthly, yearly and
 * lifetime buttons along the bottom. createView stores the AnkoContext first, because the WebView
 * setup and every button's click handler reach the fragment through it. Prices and subtitles come
 * from Binders on ExploreMembershipModel, so their text follows the model. All three buttons share
 * model.buttonsEnabled, so a tap on any of them disables the whole row for one second while the
 * fragment's purchaseMembership is called.
 */
package com.bellefen.development.magnustrainer.screens.purchase

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Style
import com.bellefen.development.magnustrainer.extensions._getColor
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.ProductIdentifier
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.models.MembershipType
import com.bellefen.development.magnustrainer.screens.noInternetAlert
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.NewRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.newRelativeLayoutButton
import com.bellefen.development.magnustrainer.screens.shared.newRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import com.bellefen.development.magnustrainer.screens.shared._RelativeLayoutButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.view
import org.jetbrains.anko.webView
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

class ExploreMembershipUI(val model: ExploreMembershipModel): AnkoComponent<ExploreMembershipFragment> {

    /**
     * Set at the start of createView; reading it before that throws, since it is lateinit.
     */
    private lateinit var ankoContext: AnkoContext<ExploreMembershipFragment>

    /**
     * Suffix inserted into the page URL; replaced with "-" plus the owner's language key before
     * the page is loaded.
     */
    private var locale = "-en"

    /**
     * A getter, not a stored value, so the URL reflects locale as it is at the moment loadUrl
     * reads it.
     */
    private val membershipPageUrl: String get() = "https://company.vendor.example/app/membership-android$locale?in_app=1"

    /**
     * Decides between a loaded page and a timeout; whichever of onPageFinished or the delayed
     * check runs first, the owner's onPageFinishedLoading gets called.
     */
    class MembershipWebViewClient(var actx: AnkoContext<ExploreMembershipFragment>): WebViewClient() {
        val timeout: Long = 5000
        private var hasLoaded = false
        /**
         * Turns true only on the timeout path; membershipBenefits binds to it to hide the WebView.
         */
        val hasTimedOut = Binder(false)

        init {
            // The check is scheduled as soon as the client is built, on a Handler tied to the
            // constructing thread's looper. If onPageFinished has not run after 5000 ms, the
            // activity shows the no-internet alert, the timeout flag is raised and the owner is
            // told loading is over.
            Handler().postDelayed({
                if (!hasLoaded) {
                    actx.owner.activity?.noInternetAlert()
                    hasTimedOut.set(true)
                    actx.owner.onPageFinishedLoading()
                }
            }, timeout)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            // Setting the flag here turns the pending timeout check into a no-op when the page
            // finishes within 5000 ms. A finish after that still notifies the owner, after the
            // timeout path already did.
            hasLoaded = true
            actx.owner.onPageFinishedLoading()
        }
    }

    override fun createView(ui: AnkoContext<ExploreMembershipFragment>): RelativeLayout = with(ui) {
        ankoContext = ui
        relativeLayout {
            backgroundColor = Color.BLACK
            isClickable = true

            // The nav bar is attached first because the WebView is positioned below it.
            val v = owner.attachNavBar(this@relativeLayout, resources.getString(R.string.ProfileSettingsMembership), navBarType = NavBarType.Back)
            v.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).also { it.addRule(RelativeLayout.ALIGN_PARENT_TOP) }
            membershipBenefits(v)
            monthlyButton()
            yearlyButton()
            lifetimeButton()
        }
    }

    private fun _RelativeLayout.membershipBenefits(belowView: RelativeLayout): WebView {
        // Height passed to hdip: with minButtonHeight at 64 this is 640 - 64 - 56 = 520.
        val h = 640 - minButtonHeight - 56
        return webView {
            id = R.id.explore_membership_webview
            backgroundColor = Color.BLACK

            // Must run before loadUrl, because membershipPageUrl rebuilds the URL from locale on
            // each read; a key "de" would give the suffix "-de".
            locale = "-${ankoContext.owner.getLanguageKey()}"
            loadUrl(membershipPageUrl)
            // The client starts its timeout when constructed here, so the 5000 ms window counts
            // from just after loadUrl is issued.
            val client = MembershipWebViewClient(ankoContext)
            webViewClient = client
            // Only a true value acts; nothing in this binding makes the WebView visible again.
            bind(client.hasTimedOut) { if (it) { visibility = View.INVISIBLE } }
            webViewClient = client
        }.lparams(wrapContent, wrapContent) {
            below(belowView)
            width = matchParent
            height = hdip(h)
        }
    }

    /**
     * Although declared after membershipBenefits, it is initialized with the object, so it is
     * already set when createView runs.
     */
    private val minButtonHeight = 64

    private fun _RelativeLayout.monthlyButton() {
        val b = twoLineMembershipButton(R.string.MembershipMonthly, model.monthlyButtonText, model.monthlySubButtonText, MembershipType.MONTHLY.latest)
        b.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).also {
            it.width = wdip(1, 3)
            it.height = hdip(minButtonHeight)
            // Monthly sits at the bottom-left and lifetime at the bottom-right, each with the
            // width wdip(1, 3) returns; the yearly button takes the centre.
            it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            it.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        }
    }

    private fun _RelativeLayout.lifetimeButton() {
        val b = twoLineMembershipButton(R.string.MembershipLifetime, model.lifetimeButtonText, model.lifetimeSubButtonText, ProductIdentifier.MEMBERSHIP_LIFETIME)
        b.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).also {
            it.width = wdip(1, 3)
            it.height = hdip(minButtonHeight)
            it.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            it.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        }
    }

    private fun _RelativeLayout.yearlyButton() {
        val radii = 20f
        // GradientDrawable reads radii as x/y pairs starting at the top-left corner and going
        // clockwise, so the first four values round the two top corners by 20 px and the bottom
        // corners stay square.
        val yearlyButtonCornerRadii = floatArrayOf(radii, radii, radii, radii, 0f, 0f, 0f, 0f)

        // The outer frame uses the same corner shape, filled black, behind the coloured inner
        // button.
        frameLayout {
            backgroundDrawable = GradientDrawable().apply {
                cornerRadii = yearlyButtonCornerRadii
                colors = intArrayOf(Color.BLACK, Color.BLACK)
            }

            newRelativeLayoutButton {
                gravity = Gravity.CENTER
                padding = 0
                isRounded = false

                backgroundDrawable = GradientDrawable().apply {
                    cornerRadii = yearlyButtonCornerRadii
                    colors = intArrayOf(Style.Color.exploreMembershipButtons, Style.Color.exploreMembershipButtons)
                }

                gravity = Gravity.CENTER_HORIZONTAL
                // Same binder as the other two buttons, so a click on any button greys out all
                // three.
                bind(model.buttonsEnabled) { isEnabled = it }
                onClick {
                    model.buttonsEnabled.set(false)
                    // Re-enabling is on a fixed 1000 ms timer, independent of how the purchase
                    // call proceeds.
                    Handler().postDelayed({ model.buttonsEnabled.set(true) }, 1000)
                    ankoContext.owner.purchaseMembership(MembershipType.YEARLY.latest)
                }

                // The badge is added first so pricingInfo can chain the title below it instead of
                // using a fixed top margin.
                val bestOffer = bestOfferView()
                pricingInfo(R.string.MembershipYearly, model.yearlyButtonMonthlyValueText, model.yearlyButtonYearlyValueText, bestOffer)
            }

        }.lparams(wrapContent, wrapContent) {
            width = wdip(1, 3)
            // 16 more than the side buttons (64 + 16 = 80 passed to hdip) and bottom-aligned, so
            // the yearly button rises above its neighbours, leaving room for the badge.
            height = hdip(minButtonHeight + 16)
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }

    /**
     * Green all-caps pill centred at the top of the yearly button, offset 4 from its top edge.
     */
    private fun _RelativeLayoutButton.bestOfferView(): NewRoundedButton = newRoundedButton {
        tryAddLetterSpacing()
        tryAddLetterSpacing(0f)
        setAllCaps(true)
        gravity = Gravity.CENTER
        textColor = Color.BLACK
        textSize = 10f
        fillColor = context._getColor(R.color.green)
        textResource = R.string.MembershipMostPopular
        setPadding(wdip(20), 0, wdip(20), 0)
    }.lparams(wrapContent, wrapContent) {
        height = hdip(20)
        width = wdip(90)
        topMargin = hdip(4)
        addRule(RelativeLayout.ALIGN_PARENT_TOP)
        addRule(RelativeLayout.CENTER_HORIZONTAL)
    }

    /**
     * Shared builder for the monthly and lifetime buttons: a black frame around a flat button
     * showing a title, a price and a small subtitle, which buys the given product on tap. It
     * returns the frame so the caller can set its layout params.
     */
    private fun _RelativeLayout.twoLineMembershipButton(titleResource: Int, subTitleBinder: Binder<String>, subSubTitleBinder: Binder<String>, productIdentifier: ProductIdentifier): FrameLayout
        = frameLayout {
        backgroundColor = Color.BLACK
        newRelativeLayoutButton {
            gravity = Gravity.CENTER
            padding = 0
            isRounded = false

            backgroundDrawable = GradientDrawable().apply {
                colors = intArrayOf(Style.Color.exploreMembershipButtons, Style.Color.exploreMembershipButtons)
            }

            gravity = Gravity.CENTER_HORIZONTAL
            pricingInfo(titleResource, subTitleBinder, subSubTitleBinder)
            bind(model.buttonsEnabled) { isEnabled = it }
            onClick {
                // Buttons stay disabled for a second after a click
                model.buttonsEnabled.set(false)
                Handler().postDelayed({ model.buttonsEnabled.set(true) }, 1000)
                ankoContext.owner.purchaseMembership(productIdentifier)
            }

            // Added last, so the dividers are drawn over the text views at both side edges.
            buttonEdgeViews()
        }
    }

    private fun _RelativeLayoutButton.pricingInfo(titleResource: Int, subTitleBinder: Binder<String>, subSubTitleBinder: Binder<String>, viewAbove: View? = null) {
        val name = productName(titleResource)
        name.layoutParams = with(RelativeLayout.LayoutParams(wrapContent, wrapContent)) {
            width = matchParent
            // With no view above, the title sits 9 below the button top; the yearly button passes
            // its badge, and the title is placed below it.
            if (viewAbove == null) topMargin = hdip(9) else below(viewAbove)
            this
        }

        // Title, price and subtitle form a chain through below(), which is why each of their text
        // views gets a generated id.
        val price = priceText(subTitleBinder)
        price.layoutParams = with(RelativeLayout.LayoutParams(wrapContent, wrapContent)) {
            width = matchParent
            below(name)
            topMargin = hdip(4)
            this
        }

        denomination(subSubTitleBinder).layoutParams = with(RelativeLayout.LayoutParams(wrapContent, wrapContent)) {
            width = matchParent
            below(price)
            topMargin = hdip(1)
            this
        }
    }

    private fun _RelativeLayoutButton.buttonEdgeViews() {
        buttonEdgeView(true)
        buttonEdgeView(false)
    }

    private fun _RelativeLayoutButton.buttonEdgeView(left: Boolean) {
        view {
            backgroundColorResource = R.color.membership_button_divider
        }.layoutParams = with(RelativeLayout.LayoutParams(wrapContent, wrapContent)) {
            // context.dip converts 1 dp to pixels, so the divider is one density-independent pixel
            // wide and spans the button's full height.
            width = context.dip(1)
            height = matchParent
            if (left) { addRule(RelativeLayout.ALIGN_PARENT_LEFT) } else { addRule(RelativeLayout.ALIGN_PARENT_RIGHT) }
            this
        }
    }

    private fun _RelativeLayoutButton.denomination(subSubTitleBinder: Binder<String>): TextView = textView {
        id = View.generateViewId()
        textSize = 10f
        textColor = Style.Color.mediumLightGrey
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        setAllCaps(false)

        // Follows the binder, so a model update rewrites the subtitle in place.
        bind(subSubTitleBinder) { text = it }
    }

    private fun _RelativeLayoutButton.priceText(subTitleBinder: Binder<String>): TextView = textView {
        id = View.generateViewId()
        textSize = 14f
        textColor = Style.Color.black
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        setAllCaps(true)

        bind(subTitleBinder) { text = it }
    }

    /**
     * Unlike price and subtitle, the title is a fixed string resource and is not bound to the
     * model.
     */
    private fun _RelativeLayoutButton.productName(titleResource: Int): TextView = textView {
        tryAddLetterSpacing()
        id = View.generateViewId()
        textSize = 12f
        textColor = Style.Color.mediumGrey
        textAlignment = View.TEXT_ALIGNMENT_CENTER
        setAllCaps(true)

        setText(titleResource)
    }
}
