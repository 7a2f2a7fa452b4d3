/*
 * Builds the Tactics Frenzy announcement screen with Anko, along with its background.
 * getBackground resolves the three Tactics Frenzy color resources into a diagonal gradient and
 * layers the elk_background drawable over it. NewGameTacticsFrenzyUI fills a RelativeLayout with a
 * Close nav bar and three groups. A top group is pinned to the top, and a bullet list is placed
 * below that group by view id. A bottom group with the OK and MAYBE LATER actions is pinned to the
 * bottom and forwards those actions to the owning fragment's yes() and no().
 */
package com.bellefen.development.magnustrainer.screens.marketing.newfeature.tacticsfrenzy

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.models.getTacticsFrenzyGradientColors
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.extensions.ceraProBlack
import com.bellefen.development.magnustrainer.extensions.ceraProBlackWebFont
import com.bellefen.development.magnustrainer.extensions.ceraProRegular
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.clickableView
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * A top-level function in this package; it shares its name with the promo package's getBackground,
 * and a caller gets whichever one it imports.
 */
fun Context.getBackground(): LayerDrawable {

    val colors = getTacticsFrenzyGradientColors()
    val gradient = GradientDrawable()

    gradient.orientation = GradientDrawable.Orientation.TL_BR

    // The triple holds color resource ids; they are resolved in the order first, second, third, so
    // the first color sits at the top-left.
    gradient.colors = arrayOf(colors.first, colors.second, colors.third).map {
        ContextCompat.getColor(this, it)
    }.toIntArray()

    // The gradient comes first in the array, so it is drawn underneath the elk drawable.
    val layers = arrayOf(
        gradient,
        ContextCompat.getDrawable(this, R.drawable.elk_background)
    )

    return LayerDrawable(layers)
}

class NewGameTacticsFrenzyUI : AnkoComponent<NewGameTacticsFrenzyFragment> {
    override fun createView(ui: AnkoContext<NewGameTacticsFrenzyFragment>) = with(ui) {
        relativeLayout {
            background = context.getBackground()
            // A clickable root consumes touches on empty areas, so they do not fall through to
            // views beneath.
            isClickable = true
            gravity = Gravity.CENTER_HORIZONTAL

            owner.attachNavBar(
                this,
                title = "",
                navBarType = NavBarType.Close
            )

            // The returned view is kept, because below() needs it as the anchor for the bullet
            // list.
            val topGroup = topGroup().lparams {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                topMargin = hdip(60)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            // RelativeLayout rules refer to views by id, which is why topGroup() assigns one
            // before this rule is added.
            bulletPoints().lparams {
                below(topGroup)
                topMargin = hdip(31)
            }

            // The lambdas are positional: the first is the yes action and the second is the no
            // action.
            bottomGroup({owner.yes()},{owner.no()}).lparams {
                centerHorizontally()
                alignParentBottom()
            }

        }
    }

    /**
     * Written as an extension on _RelativeLayout, so verticalLayout adds the group straight into
     * the screen's relative layout.
     */
    private fun _RelativeLayout.topGroup(): LinearLayout = verticalLayout {
        // Generates an id that is unique at runtime, so the below(topGroup) rule has an anchor to
        // resolve.
        id = View.generateViewId()
        gravity = Gravity.CENTER

        textView {
            textColor = Color.WHITE
            gravity = Gravity.CENTER
            ceraProBlackWebFont()
            text = "NEW MINI GAME"
            textSize = 15f
        }.lparams(wrapContent, wrapContent)

        textView {
            ceraProBlackWebFont()
            // Adds 24 pixels of extra spacing per line, with a multiplier of 1.
            setLineSpacing(24f, 1f)
            text = "Members can now solve and review millions of puzzles in our new mini-game:"
            textColor = Color.WHITE
            textSize = 16f
            ceraProRegular()
            gravity = Gravity.CENTER
        }.lparams(wrapContent, wrapContent) {
            topMargin = hdip(10)
            width = wdip(312)
        }

        imageView(R.drawable.tf_rainer_logo_purple) {
            alpha = .5f
        }.lparams(wdip(246), wdip(71)) {
            topMargin = hdip(31)
        }
    }

    /**
     * Each string becomes one horizontal row: a tail image followed by the text.
     */
    private fun _RelativeLayout.bulletPoints(): LinearLayout {
        val bulletPoints = listOf(
            "Get better with training mode!",
            "Challenge yourself with timed mode!",
            "Compete in the monthly leaderboard!",
            "Review challenging puzzles!",
            "Choose among a selection of boards and pieces!"
        )
        return verticalLayout {
            bulletPoints.forEach {
                linearLayout {
                    // Aligns the image with the top of the text, so it sits beside the first line
                    // of a wrapped bullet.
                    gravity = Gravity.TOP
                    imageView(R.drawable.tf_flying_puzzle_tail_long).lparams(wdip(59), wdip(16)) {
                        rightMargin = wdip(13)
                    }
                    textView {
                        text = it
                        gravity = Gravity.LEFT
                        textSize = 14f
                        textColor = Color.WHITE
                        setLineSpacing(23f, 1f)
                        ceraProBlack()
                    }.lparams(wrapContent, wrapContent) {
                        bottomMargin = hdip(14)
                        // The bottom margin spaces the rows apart, and the right margin keeps long
                        // text away from the right edge.
                        rightMargin = wdip(26)
                    }
                }
            }
        }
    }

    private fun _RelativeLayout.bottomGroup(yes: () -> Unit, no: () -> Unit): LinearLayout = verticalLayout {
        gravity = Gravity.CENTER_HORIZONTAL
        clickableView {
            gravity = Gravity.CENTER
            // Three identical white stops give a solid fill; the drawable is used for its rounded
            // corners. A radius of hdip(36), at the button's 36 hdip height, rounds the ends
            // fully.
            backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(Color.WHITE,Color.WHITE,Color.WHITE)).apply {
                cornerRadius = hdip(36).toFloat()
            }
            onClick { yes.invoke() }
            textView {
                tryAddLetterSpacing()
                ceraProRegular()
                textSize = 16f
                textResource = R.string.ProfileSettingsMembershipPurchaseCompleteOKButton
                textColor = Color.BLACK
                isAllCaps = true
            }
        }.lparams(hdip(200), hdip(36)) {
            topMargin = hdip(16)
            bottomMargin = hdip(16)
        }

        textView {
            textSize = 16f
            textAlignment = Gravity.CENTER
            text = "MAYBE LATER"
            textSize = 16f
            textColor = Color.WHITE
            tryAddLetterSpacing()
            ceraProRegular()
            // Tapping MAYBE LATER runs the no action, which the UI wires to the fragment's no().
            onClick { no.invoke() }
        }.lparams(wrapContent, wrapContent) {
            bottomMargin = hdip(32)
        }
    }
}
