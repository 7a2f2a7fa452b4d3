/*
 * Builds the push-membership screen with Anko as one vertical column. The column holds a nav bar,
 * a scrolling area with an image, info text and a purchase button group, and a disclaimer. The
 * disclaimer sits either inside the scroll area or pinned to the bottom. The
 * PushMembershipUIResources passed in decides which pieces appear and in what order, while prices
 * and the discount come from the model and are attached to views through bind blocks. createView
 * stores the owning fragment first, and the helpers then use it for click handlers and addViewId.
 * The WC_OFFER resource gets two discount offer cards; any other resource gets a single trial
 * button under a monthly price.
 */
package com.bellefen.development.magnustrainer.screens.pushmembership

import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.toRoundedBitmapDrawable
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.GradientDrawableExtension
import com.bellefen.development.magnustrainer.screens.shared.NewRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.clickableView
import com.bellefen.development.magnustrainer.screens.shared.setTextColorResource
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class PushMembershipUI(private val pushMembershipUIResources : PushMembershipUIResources, private val model : PushMembershipModel) : AnkoComponent<PushMembershipFragment> {

    /**
     * Assigned from ui.owner at the start of createView; offerButton and buttonGroup read it, so
     * they must not run before that assignment or the lateinit read throws.
     */
    private lateinit var fragment : PushMembershipFragment

    override fun createView(ui: AnkoContext<PushMembershipFragment>)  = with(ui){

        fragment = ui.owner

        verticalLayout {

            backgroundColor = ContextCompat.getColor(context, pushMembershipUIResources.backgroundColorResource)
            // A clickable root consumes touches, so taps on empty areas do not fall through to
            // views behind the screen.
            isClickable = true
            gravity = Gravity.CENTER_HORIZONTAL

            // A null titleResource gives an empty title string, and the boolean argument tells the
            // nav bar whether a title exists at all.
            ui.owner.attachNavBar(this, pushMembershipUIResources.titleResource?.let { resources.getString(it) } ?: "", pushMembershipUIResources.titleResource != null, attachLivesFragment = pushMembershipUIResources.attachHeartsBar, navBarType = model.navbarType)

            scrollView {

                verticalLayout {

                    gravity = Gravity.CENTER_HORIZONTAL

                    // The flag only swaps the order of the info text and the image; both are
                    // always added.
                    if(pushMembershipUIResources.imageIsPlacedBetweenTheText) {
                        infoText(pushMembershipUIResources)
                        image(pushMembershipUIResources.imageResource)
                    }
                    else {
                        image(pushMembershipUIResources.imageResource)
                        infoText(pushMembershipUIResources)
                    }

                    (if(pushMembershipUIResources == BulletPointResources.WC_OFFER) specialOfferButtonGroup(ui) else buttonGroup(ui)).lparams(width = matchParent) {
                        // Only the exact WC_OFFER value selects the two-card offer row; this top
                        // margin applies to whichever group was built.
                        topMargin = hdip(pushMembershipUIResources.priceTextTopMargin)
                    }

                    // The disclaimer is added exactly once: here inside the scroll when not
                    // anchored, otherwise in the bottom relativeLayout further down.
                    if (!pushMembershipUIResources.disclaimerTextIsAnchoredToTheBottomOfTheScreen) {
                        disclaimer(this).lparams {
                            topMargin = hdip(18)
                            width = wdip(304)
                        }
                    }
                }.lparams (width = matchParent)
            }.lparams (width = matchParent)

            // Placed after the scroll view and aligned to its parent's bottom, so the disclaimer
            // stays at the screen bottom instead of scrolling with the content.
            if(pushMembershipUIResources.disclaimerTextIsAnchoredToTheBottomOfTheScreen)
            relativeLayout {
                disclaimer(this).lparams {
                    alignParentBottom()
                    width = wdip(304)
                    centerHorizontally()
                }
            }

        }
    }

    /**
     * Yearly card on the left and lifetime card on the right, each 156dp wide with a 16dp edge
     * margin; the !! means both button models must be non-null whenever WC_OFFER is shown.
     */
    private fun _LinearLayout.specialOfferButtonGroup(ui : AnkoContext<PushMembershipFragment>) = relativeLayout {

        offerButton(this, model.yearlyButtonModel!!).lparams(width = wdip(156)) { alignParentLeft(); leftMargin = wdip(16) }
        offerButton(this, model.lifetimeButtonModel!!).lparams(width = wdip(156)) { alignParentRight(); rightMargin = wdip(16) }
    }

    /**
     * One offer card: tapping buys discountButton.sku, and both the enabled state and the
     * background validity follow whether the discounted price string is null.
     */
    private fun offerButton(parent : _RelativeLayout, discountButton: DiscountButton) = parent.clickableView {

        val priceStringDiscount = discountButton.priceStringDiscount

        onClick { fragment.purchaseMembershipWithDiscount(discountButton.sku) }
        gravity = Gravity.CENTER
        fragment.addViewId(id)

        priceStringDiscount bind {
            // A null discounted price disables the card, so no purchase can start until a price is
            // known.
            isEnabled = it != null
        }

        background = GradientDrawableExtension(Color.WHITE, Color.GRAY) {

            setCornerRadius(dip(6).toFloat())

            fragment.addViewId(id)
            priceStringDiscount bind { setIsValid(it != null) }
        }

        verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            val newRoundedButton = NewRoundedButton(context)
            newRoundedButton.tryAddLetterSpacing()
            newRoundedButton.isClickable = false

            // With a discount, the resource pattern is formatted with the value and " %" is
            // appended, e.g. a "%s off" pattern with 30 gives "30 off %". Without one the badge is
            // INVISIBLE rather than GONE, so it keeps its 20dp slot and the rows below it stay
            // aligned.
            model.discount?.let { discountValue ->

                val str = resources.getString(discountButton.discountTextResource)
                val formatted = String.format(str, discountValue)
                newRoundedButton.text = "$formatted %"
                newRoundedButton.textSize = 10f
                newRoundedButton.fillColor = ContextCompat.getColor(newRoundedButton.context, R.color.green)
            } ?: newRoundedButton.run { visibility = View.INVISIBLE }

            newRoundedButton.setPadding(10, 0, 10, 0)
            newRoundedButton.setPadding(newRoundedButton.wdip(20), 0, newRoundedButton.wdip(20), 0)


            // The badge is built by hand and then added, so its layout params can only be set
            // after addView.
            addView(newRoundedButton)
            newRoundedButton.lparams {
                topMargin = hdip(4)
                height = hdip(20)
            }

            val plan = with(discountButton) {

                // Shows the product name in caps, 12sp medium grey, 8dp below the badge.
                textView {

                    gravity = Gravity.CENTER_HORIZONTAL
                    isAllCaps = true
                    textSize = 12f
                    setTextColorResource(color = R.color.medium_grey)
                    setText(productNameResource)

                }.lparams {
                    topMargin = hdip(8)
                }


            }

            val price = textView {

                fragment.addViewId(id)

                gravity = Gravity.CENTER_HORIZONTAL
                priceStringDiscount bind {

                    // "--.--" stands in while the discounted price is still null.
                    text = it ?: "--.--"
                }

                textColor = Color.BLACK
                textSize = 14f
            }.lparams {
                topMargin = hdip(4)
            }


            val priceWc = textView {

                gravity = Gravity.CENTER_HORIZONTAL

                // The original paint flags are kept so the strike-through can be removed again if
                // the normal price becomes null.
                val notStrikedThrough = paintFlags
                val strikedThrough = notStrikedThrough or Paint.STRIKE_THRU_TEXT_FLAG

                fragment.addViewId(id)


                discountButton.priceStringNormal bind {

                    // A non-null normal price can be wrapped, e.g. "9.99" becomes "(9.99)", and is
                    // struck through; null shows "--.--" without strike-through.
                    text = it?.let { if (discountButton.useParenthesesAroundNormalPrice) "(" + it + ")" else it} ?: "--.--"
                    paintFlags = if (it != null) strikedThrough else notStrikedThrough
                }

                textSize = 10f
                setTextColorResource(color = R.color.medium_grey)
            }.lparams {
                topMargin = hdip(2)
                bottomMargin = hdip(8)
            }
        }
    }

    /**
     * Adds the resource's drawable, optionally converted to a rounded bitmap; height is converted
     * with wdip like the width, not with hdip.
     */
    private fun _LinearLayout.image(imageResource: ImageResource) {

        var drawable = ContextCompat.getDrawable(context, imageResource.resource)
        if (imageResource.rounded)
            // If getDrawable returns null, the safe call keeps drawable null and an empty
            // imageView is still added.
            drawable = drawable?.toRoundedBitmapDrawable(context)

        imageView{
            setImageDrawable(drawable)
        }.lparams {
            topMargin = hdip(imageResource.topMargin)
            width = wdip(imageResource.width)
            height = wdip(imageResource.height)
        }
    }

    /**
     * Chooses the infoText overload by resource subtype through the type of its stringResources,
     * then walks the returned view tree.
     */
    private fun _LinearLayout.infoText(pushMembershipUIResources: PushMembershipUIResources) {

        when(pushMembershipUIResources) {

            is RegularResources -> infoText(pushMembershipUIResources.stringResources)
            is BulletPointResources -> infoText(pushMembershipUIResources.stringResources)

        }
            .applyRecursively {

            when (it) {

                is TextView -> {

                    // White overrides any text color coming from the themed styles used inside the
                    // infoText overloads.
                    it.textColor = Color.WHITE
                }

            }
        }

    }

    /**
     * Monthly price line, a trial purchase button and a "view details" link, stacked and centered.
     */
    private fun _LinearLayout.buttonGroup(ctx : AnkoContext<PushMembershipFragment>) =  verticalLayout{

        gravity = Gravity.CENTER

        textView {
            gravity = Gravity.CENTER
            textColor = Color.WHITE

            fragment.addViewId(id)
            bind(model.priceStringMonthly) {
                // Assigns only when the bound value differs from the current text.
                if(it != text)
                    text = it
            }
        }

        relativeLayout{
            RoundedButton {

                val str = resources.getString(R.string.MembershipOverlayTrialButtonAtOLD)
                // The trial length is fixed at 5 and formatted into the button label, so a "%d
                // days" pattern yields "5 days".
                val trialLenght = 5
                val formatted = String.format(str, trialLenght)
                text = formatted

                onClick {
                    // ctx.owner is the same fragment stored in the field.
                    ctx.owner.purchaseMembership()
                }

            }.lparams(width = wdip(200), height = hdip(36))
        }.lparams{
            bottomMargin = hdip(10)
            topMargin = hdip(13)
        }

        textView {

                gravity = Gravity.CENTER
            textColor = Color.WHITE
            onClick {

                ctx.owner.viewAllBenefitsAndPlans()
            }

            setText(R.string.MembershipOverlayViewDetails)
        }

    }

    /**
     * Takes any ViewGroup so it can be placed in both the scroll column and the bottom
     * relativeLayout.
     */
    private fun disclaimer(parent : ViewGroup) = parent.themedTextView(R.style.PushMembershipScreenDisclaimerText) {

        setText(R.string.MembershipDisclaimerMedium)
    }

    /**
     * One row per string resource: a 16dp checkmark, a 16dp gap, then styled text, with rows
     * spaced 18dp apart. An empty list still adds an empty column with its margins.
     */
    private fun _LinearLayout.infoText(stringResources : List<Int>) = verticalLayout{

        gravity = Gravity.START

        stringResources.forEach {res ->

            linearLayout {
                gravity = Gravity.START

                imageView {
                    // generateViewId gives each checkmark its own id.
                    id = View.generateViewId()
                    setImageResource(R.drawable.ic_checkmark_solid)

                }.lparams {
                    width = wdip(16)
                    // Reads the width already converted above, so the icon stays square.
                    height = width
                    rightMargin = wdip(16)
                }

                themedTextView(R.style.PushMembershipScreenBulletPointText) {

                    this.setText(res)
                }
            }.lparams {
                height = wrapContent
                width = matchParent
                bottomMargin = hdip(18)
                leftMargin = wdip(4)
            }
        }

    }.lparams {
        topMargin = hdip(22)
        leftMargin = wdip(16)
        rightMargin = wdip(16)
    }


    /**
     * Header and body text, both centered by applyRecursively after the column is built.
     */
    private fun _LinearLayout.infoText(headerAndBodyResources: HeaderAndBodyResources): View {

        val header = headerAndBodyResources.header
        val body = headerAndBodyResources.body

        return verticalLayout{

            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL

            textView {

                isAllCaps = true
                textResource = header.textResource
                textSize = header.textSize

            }.lparams {
                width = wdip(header.width)
            }


            themedTextView(R.style.PushMembershipScreenInfoText) {

                    setText(body.textResource)

            }.lparams {
                width = wdip(body.width)
                topMargin = hdip(body.topMargin)
            }

        }.applyRecursively { (it as? TextView)?.gravity = Gravity.CENTER_HORIZONTAL }.lparams {
            // header.topMargin places the whole column, while body.topMargin spaces the body below
            // the header.
            topMargin = hdip(header.topMargin)
        }
    }
}
