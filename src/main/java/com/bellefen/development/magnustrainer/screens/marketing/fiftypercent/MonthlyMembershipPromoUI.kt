/*
 * Builds the promo screen's view tree with Anko and supplies its layered background. getBackground
 * stacks a diagonal gradient under the elk_background drawable. The two private getGradient
 * overloads turn color resource ids into a GradientDrawable, and the Triple form delegates to the
 * array form. MonthlyMembershipPromoUI fills a RelativeLayout with the owner's nav bar and two
 * groups. A top group, pinned to the top, shows the offer text and the prices bound to the model.
 * A bottom group, pinned to the bottom, lists the membership benefits and forwards its yes and no
 * actions to the owning fragment.
 */
package com.bellefen.development.magnustrainer.screens.marketing.fiftypercent

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.BackgroundGradient
import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.ViewManager
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.GradientTextView
import com.bellefen.development.magnustrainer.extensions.ceraProBlack
import com.bellefen.development.magnustrainer.extensions.ceraProBlackWebFont
import com.bellefen.development.magnustrainer.extensions.ceraProRegular
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.clickableView
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.setTextColorResource
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * LayerDrawable draws layers in array order, so the gradient is painted first and the elk drawable
 * is drawn over it.
 */
fun Context.getBackground(): LayerDrawable {

    val layers = arrayOf(
        getGradient(BackgroundGradient.UniversalGradient.triple),
        ContextCompat.getDrawable(this, R.drawable.elk_background)
    )

    return LayerDrawable(layers)
}

/**
 * Keeps the order first, second, third, so with TL_BR orientation the first color sits at the
 * top-left and the third at the bottom-right.
 */
private fun Context.getGradient(colors: Triple<Int, Int, Int>): GradientDrawable {
    return getGradient(intArrayOf(colors.first, colors.second, colors.third))
}

/**
 * The ints are color resource ids, not ARGB values: each one is resolved through
 * ContextCompat.getColor. Without explicit positions the stops are spaced evenly, so three ids
 * give stops at the start, middle and end.
 */
private fun Context.getGradient(colors: IntArray): GradientDrawable {
    val gradient = GradientDrawable()

    // Callers can still change this afterwards; the purchase button does so and switches to
    // LEFT_RIGHT.
    gradient.orientation = GradientDrawable.Orientation.TL_BR

    gradient.colors = colors.map {
        ContextCompat.getColor(this, it)
    }.toIntArray()

    return gradient
}

/**
 * Reads both price binders from the model, and calls the owner's yes() and no() when the buttons
 * are tapped.
 */
class MonthlyMembershipPromoUI(val membershipPromoModel: MonthlyMembershipPromoModel) : AnkoComponent<MonthlyMembershipPromoFragment> {
    override fun createView(ui: AnkoContext<MonthlyMembershipPromoFragment>): RelativeLayout = with(ui) {
        relativeLayout {

            background = context.getBackground()
            // A clickable root consumes touches on empty areas, so they do not reach views beneath
            // this fragment.
            isClickable = true
            gravity = Gravity.CENTER_HORIZONTAL

            // owner is the fragment the UI was created for; the nav bar gets an empty title and
            // the Back type.
            owner.attachNavBar(this, "", navBarType = NavBarType.Back)
            // The top group is anchored only to the parent's top edge, independently of the bottom
            // group.
            topGroup(this, membershipPromoModel).lparams(wrapContent, wrapContent) {
                centerHorizontally()
                alignParentTop()
            }

            // The actions are passed as lambdas, so bottomGroup itself never touches the fragment.
            bottomGroup(this,
                    yes = { owner.yes() },
                    no = { owner.no() })
                    .lparams(wrapContent, wrapContent) {
                        centerHorizontally()
                        alignParentBottom()
                    }
        }
    }

    /**
     * parent.run makes the parent the receiver, so the Anko builders add the new layout as a child
     * of that parent.
     */
    private fun topGroup(parent: ViewManager, membershipPromoModel: MonthlyMembershipPromoModel): LinearLayout =
            parent.run {

                verticalLayout {

                    gravity = Gravity.CENTER

                    textView {

                        setTextColorResource(R.color.gold)

                        gravity = Gravity.CENTER

                        setPadding(0, 0, 0, 0)

                        ceraProBlackWebFont()

                        // The headline texts in this group are literal strings, not string
                        // resources.
                        text = "TIME LIMITED OFFER"
                        textSize = 15f

                    }.lparams(wrapContent, wrapContent) {
                        topMargin = hdip(64)
                    }

                    textView {

                        gravity = Gravity.CENTER

                        ceraProBlack()

                        text = "- 25%"
                        textColor = Color.WHITE
                        textSize = 100f
                        isAllCaps = true

                    }.lparams(wrapContent, wrapContent) {
                        topMargin = hdip(10)
                    }

                    textView {
                        ceraProBlackWebFont()
                        text = "on Yearly membership!"
                        textColor = Color.WHITE
                        textSize = 30f
                        ceraProBlack()
                        gravity = Gravity.CENTER

                    }.lparams(wrapContent, wrapContent) {
                        topMargin = hdip(10)
                    }

                    // Former price, shown struck through
                    textView {

                        text = ""
                        setTextColorResource(R.color.gold2)
                        textSize = 16f
                        ceraProRegular()
                        gravity = Gravity.CENTER

                        // ORs the flag into the existing paint flags, so flags already set on the
                        // paint are kept.
                        paintFlags = paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                        // A null price shows nothing; otherwise two spaces pad each side, so
                        // "99.99" becomes "  99.99  " and the strike line runs past the digits.
                        bind(membershipPromoModel.priceBefore) { priceBefore ->
                            text = if (priceBefore == null) "" else "  ${priceBefore}  "
                        }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = hdip(10)
                    }

                    textView {

                        gravity = Gravity.CENTER

                        text = ""
                        textColor = Color.WHITE

                        textSize = 16f
                        ceraProBlack()

                        // The promo price is shown exactly as the binder delivers it, with no
                        // padding.
                        bind(membershipPromoModel.priceNow) { priceNow ->
                            text = priceNow
                        }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = hdip(10)
                    }

                    textView {

                        setTextColorResource(R.color.white_60_percent)
                        textSize = 16f
                        ceraProRegular()

                        // Bound to the same priceNow binder as the view above, so "Per year"
                        // appears only once a promo price is present.
                        bind(membershipPromoModel.priceNow) { priceNow ->
                            text = if (priceNow == null) "" else "Per year"
                        }
                    }.lparams(wrapContent, wrapContent) {
                        topMargin = hdip(10)
                    }
                }
            }

    /**
     * Builds the benefit lines, then the gold purchase button, then the decline text, in that
     * vertical order.
     */
    private fun bottomGroup(parent: ViewManager, yes: () -> Unit, no: () -> Unit): LinearLayout = parent.run {

        verticalLayout {

            gravity = Gravity.CENTER_HORIZONTAL

            // Each resource string becomes one centered TextView, in list order, with 8 units of
            // hdip spacing below it.
            val texts = listOf(
                    TrainerApp.getStringById(R.string.MembershipInfiniteLives),
                    TrainerApp.getStringById(R.string.MembershipNewLessons),
                    TrainerApp.getStringById(R.string.MembershipExclusiveContent))

            for (text in texts) {
                textView {
                    this.text = text
                    gravity = Gravity.CENTER
                    textSize = 13f
                    textColor = Color.WHITE
                    ceraProBlack()
                }.lparams(wrapContent, wrapContent) {
                    bottomMargin = hdip(8)
                }
            }

            // The click handler sits on the container rather than on the label, so the whole
            // button area triggers yes.
            clickableView {
                gravity = Gravity.CENTER
                // The gold colors are resolved by getGradient, then switched to a horizontal fill.
                // The corner radius hdip(36) equals the button height set below, which is more
                // than half the height, so both ends round fully into a pill.
                backgroundDrawable = context.getGradient(GradientTextView.goldGradient).apply {
                    orientation = GradientDrawable.Orientation.LEFT_RIGHT
                    cornerRadius = hdip(36).toFloat()
                }
                onClick {
                    yes()
                }
                textView {
                    tryAddLetterSpacing()
                    ceraProBlackWebFont()
                    textSize = 16f
                    text = TrainerApp.getStringById(R.string.FeedbackRateYesPlease)
                    textColor = Color.WHITE
                }
            }.lparams(wrapContent, wrapContent) {
                // These values replace the wrapContent sizes passed to lparams, fixing the button
                // at 200 by 36 in hdip units.
                height = hdip(36)
                width = hdip(200)

                topMargin = hdip(16)
                bottomMargin = hdip(16)
            }

            textView {
                textSize = 16f
                textAlignment = Gravity.CENTER
                text = TrainerApp.getStringById(R.string.FeedbackRateNo)
                textSize = 16f
                textColor = Color.WHITE
                tryAddLetterSpacing()
                ceraProRegular()
                // Tapping the decline text runs the no action, which the UI wires to the
                // fragment's no().
                onClick { no() }
            }.lparams(wrapContent, wrapContent) {
                bottomMargin = hdip(32)
            }
        }
    }

}
