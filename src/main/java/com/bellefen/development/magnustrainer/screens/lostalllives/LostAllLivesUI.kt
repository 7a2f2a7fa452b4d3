/*
 * Builds the view tree for a screen that offers a lives refill or a membership purchase and, once
 * a refill has been bought, lets the user continue. Nearly every view is bound to
 * model.refillWasPurchased, so a single layout switches between two states. With the flag false it
 * shows the empty-lives icon, both purchase buttons and a cancel text. With it true it shows the
 * refilled icon, its caption, a continue button and an exit text. Taps are passed to the owning
 * fragment, and twoTextLines fills each purchase button with two bound, upper-cased lines of text.
 */
package com.bellefen.development.magnustrainer.screens.lostalllives

import android.graphics.Color
import android.os.Build
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout.CENTER_HORIZONTAL
import android.widget.RelativeLayout.CENTER_VERTICAL
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.NavBarType
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared._RelativeLayoutButton
import com.bellefen.development.magnustrainer.screens.shared.newRelativeLayoutButton
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

/**
 * Anko component that draws its texts from the model's binders and sends every tap to the
 * LostAllLivesFragment that owns it.
 */
class LostAllLivesUI(
        val model: LostAllLivesModel,
        private val videoIsLoaded: Binder<Boolean>
) : AnkoComponent<LostAllLivesFragment> {

    /**
     * Returns the root relative layout. Most children are placed by fixed top margins from the top
     * of the root, not relative to one another, so their positions do not depend on the heights of
     * earlier views.
     */
    override fun createView(ui: AnkoContext<LostAllLivesFragment>) = with(ui) {
        relativeLayout root@{
            backgroundColor = ContextCompat.getColor(ui.ctx,R.color.lost_all_lives_background)

            gravity = Gravity.TOP
            // A clickable view consumes touch events, so taps on empty parts of this screen do not
            // reach views underneath it.
            isClickable = true
            owner.attachNavBar(this, titleVisibility = false, navBarType = NavBarType.Back)

                textView {
                    // The title text follows the refill flag, so the heading changes once a refill
                    // is bought.
                    bind(model.refillWasPurchased) {
                        textResource = if(it) R.string.GameOverTitleFullLife else R.string.GameOverTitle
                    }
                    textColor = Color.WHITE
                    textSize = 21f
                    gravity = Gravity.CENTER
                    setLineSpacing(3f, 1f)
                }.lparams {
                    topMargin = hdip(139)
                    width = matchParent
                    addRule(CENTER_HORIZONTAL)
                }

                textView {
                    textColor = Color.WHITE
                    textSize = 15f
                    setLineSpacing(9f, 1f)
                    gravity = Gravity.CENTER
                    textResource = R.string.GameOverSubtitle
                }.lparams {
                    topMargin = hdip(170)
                    width = wdip(240)
                    addRule(CENTER_HORIZONTAL)
                }

                val lives = imageView {
                    // RelativeLayout rules find siblings by id, so the icon needs a generated id
                    // before the caption and the refill button can be placed below(lives).
                    id = View.generateViewId()
                    bind(model.refillWasPurchased) {
                        setImageDrawable(ContextCompat.getDrawable(ui.ctx, if (it) R.drawable.inapp_lives_refilled else R.drawable.inapp_lives_empty))
                    }
                }.lparams {
                    addRule(CENTER_HORIZONTAL)
                    // Moves the icon up 15 units once refilled: hdip(225) instead of hdip(240).
                    // This leaves room for the caption that appears below it.
                    bind(model.refillWasPurchased) {
                        topMargin = hdip(if (it) 225 else 240)
                    }
                }

                textView {
                    bind(model.refillWasPurchased) {
                        // INVISIBLE rather than GONE keeps the caption's space in the layout in
                        // both states.
                        visibility = if (it) View.VISIBLE else View.INVISIBLE
                    }
                    textColor = Color.WHITE
                    textSize = 15f
                    gravity = Gravity.CENTER
                    setLineSpacing(9f, 1f)
                    textResource = R.string.GameOverIconTextFullLife
                }.lparams {
                    topMargin = hdip(18)
                    width = wdip(224)
                    addRule(CENTER_HORIZONTAL)
                    below(lives)
                }

                // Container for the refill button, with its icon drawn on top. The whole group is
                // hidden once the refill flag is true.
                relativeLayout {
                    id = View.generateViewId()
                    gravity = Gravity.CENTER
                    newRelativeLayoutButton({
                        gravity = Gravity.CENTER
                        setPadding(0, 0, 0, 0)
                        twoTextLines(model.livesTitle, model.livesSubtitle)
                        onClick {
                            ui.owner.purchaseLivesRefill()
                        }
                    }).lparams {
                        width = wdip(200)
                        height = hdip(36)
                        leftMargin = wdip(6)
                        rightMargin = wdip(6)
                        addRule(CENTER_VERTICAL)
                        width = this@root.wdip(266)
                    }

                    // Declared after the button, so RelativeLayout draws it above the button at
                    // the container's top-left. Because it is not clickable, a tap on the icon is
                    // not consumed by it and can reach the button underneath.
                    imageView {
                        id = View.generateViewId()
                        isClickable = false
                        imageResource = R.drawable.inapp_lives_fullrefill
                    }.lparams {
                        width = hdip(48)
                        // Copies the width so the icon is a 48-unit square.
                        height = width
                    }

                    bind(model.refillWasPurchased) {
                        visibility = if (it) View.INVISIBLE else View.VISIBLE
                    }
                }.lparams {
                    below(lives)
                    // The offset is counted from the bottom of the lives icon, so this button
                    // moves along with that icon's bound margin.
                    topMargin = hdip(92)
                    addRule(CENTER_HORIZONTAL)
                }.also { livesButton ->
                    relativeLayout {
                        // Membership button, built the same way as the refill button and anchored
                        // 4 units below it through livesButton.
                        id = View.generateViewId()
                        gravity = Gravity.CENTER
                        newRelativeLayoutButton({
                            gravity = Gravity.CENTER
                            setPadding(0, 0, 0, 0)
                            val title = resources.getString(R.string.GameOverPurchaseMembershipButton)
                            // The title is a fixed string, wrapped in a Binder so it fits the
                            // helper's signature. The second line shows the bound price.
                            twoTextLines(
                                    Binder(title),
                                    model.membersPriceString
                            )
                            onClick {
                                ui.owner.purchaseMembership()
                            }
                        }).lparams {
                            width = wdip(200)
                            height = hdip(36)
                            leftMargin = wdip(6)
                            rightMargin = wdip(6)
                            addRule(CENTER_VERTICAL)
                            width = this@root.wdip(266)
                        }
                        imageView {
                            id = View.generateViewId()
                            isClickable = false
                            imageResource = R.drawable.inapp_lives_infinite
                        }.lparams {
                            width = hdip(48)
                            height = width
                        }

                        // Hidden once a refill is bought, like the refill button above it.
                        bind(model.refillWasPurchased) {
                            visibility = if (it) View.INVISIBLE else View.VISIBLE
                        }
                    }.lparams {
                        topMargin = hdip(4)
                        below(livesButton)
                        addRule(CENTER_HORIZONTAL)

                    }.also { membersButton ->
                        RoundedButton(R.string.ButtonContinue) {
                            // The continue button is shown only in the refilled state. While
                            // invisible it still takes space, at a fixed 472-unit offset from the
                            // top.
                            id = View.generateViewId()
                            bind(model.refillWasPurchased) {
                                visibility = if (it) View.VISIBLE else View.INVISIBLE
                            }
                            onClick {
                                ui.owner.continueToGame()
                            }
                        }.also { continueButton ->
                            textView {
                                bind(model.refillWasPurchased) {
                                    // In the refilled state this text reads as an exit; otherwise
                                    // it reads as a cancel. Both cases call waitForLives.
                                    text = resources.getString(if(it) R.string.GameOverSummaryExitGame else R.string.GameOverPurchaseCancel)
                                }
                                id = View.generateViewId()
                                textSize = 14f
                                gravity = Gravity.CENTER
                                setLineSpacing(6f, 1f)
                                textColor = Color.WHITE
                                onClick {
                                    ui.owner.waitForLives()
                                }
                            }.lparams {
                                width = wdip(200)
                                addRule(CENTER_HORIZONTAL)

                                // The anchor depends on the flag. Refilled: 12 units below the
                                // continue button. Not refilled: 7 units below the membership
                                // button. Each branch sets both the margin and the below rule, so
                                // switching state replaces the previous placement.
                                bind(model.refillWasPurchased) {
                                    if (it) {
                                        topMargin = hdip(12)
                                        below(continueButton)
                                    } else {
                                        below(membersButton)
                                        topMargin = hdip(7)
                                    }
                                }
                            }
                        }.lparams {
                            // Fixed offset from the root top, independent of the purchase buttons
                            // above it.
                            topMargin = hdip(472)
                        }
                    }
                }
            }
    }

    /**
     * Adds a vertical pair of bound texts to a purchase button: a 14sp black title and a 10sp grey
     * subtitle. Each text takes its value from its Binder.
     */
    private fun _RelativeLayoutButton.twoTextLines(text1: Binder<String>, text2: Binder<String>) {
        verticalLayout {
            gravity = Gravity.CENTER
            var grey =  ContextCompat.getColor(context, R.color.medium_grey)

            textView {
                bind(text1) {
                    text = it
                }
                textSize = 14f
                textColor = Color.BLACK
            }.lparams {
                width = wrapContent
            }

            textView {
                bind(text2) {
                    text = it
                }
                textSize = 10f
                textColor = grey
            }.lparams {
                topMargin = dip(1)
                width = wrapContent
            }
        }.lparams {
            // Pushes the text block to the right, away from the left edge where the button's icon
            // overlaps.
            leftMargin = hdip(28)
            width = matchParent
        }.applyRecursively {
            if(it is TextView) {
                it.setAllCaps(true)
                it.gravity = Gravity.CENTER_HORIZONTAL

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    it.letterSpacing = 0.1f
                }
            }
        }
    }

}
