/*
 * Builds the theory lesson intro screen for its fragment with Anko: a vertical layout with a
 * category gradient holds one relative layout with the nav bar, an optional audio toggle, the
 * dialog bubble, two start buttons and an unlock button. model.isUnlocked decides which of these
 * is shown. The FancyButton takes it as its invisible flag, the RoundedButton start button is
 * visible only when unlocked, and the unlock button only when locked. Both start buttons call
 * owner.startLesson and share one click throttle, which resetButtons clears.
 */
package com.bellefen.development.magnustrainer.screens.theoryintro

import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.lifecycle.Observer

import com.bellefen.development.cocoui.AudioState
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.screens.shared.FancyButton
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.getMagnusDialogBubble
import com.bellefen.development.magnustrainer.TrainerApp

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.alignParentRight
import org.jetbrains.anko.alignParentTop
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.centerInParent
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class TheoryIntroUI(val model:TheoryIntroModel,
                    val viewModel:TheoryIntroViewModel,
                    private val bubbleModel:MagnusDialogBubbleModel)
    : AnkoComponent<TheoryIntroFragment> {

    /**
     * Passed as clickOnceEveryInterval to both start buttons, so each gets the same throttle.
     */
    private val clickInterval = 4000L
    /**
     * Both button fields stay null until createView assigns them.
     */
    var roundedStartTheoryBtn:RoundedButton? = null
    var fancyStartTheoryBtn:RoundedButton? = null

    /**
     * Does nothing for a button that has not been created yet, thanks to the safe calls.
     */
    fun resetButtons() {
        roundedStartTheoryBtn?.resetClickInterval()
        fancyStartTheoryBtn?.resetClickInterval()
    }

    override fun createView(ui: AnkoContext<TheoryIntroFragment>) = with(ui) {
        verticalLayout {
            val category = GameCategoryIdentifier.from(model.categoryId.get())
            // Both start buttons use this same top margin, so they share one spot and the
            // isUnlocked visibility rules pick which one shows there.
            val buttonTopOffset = hdip(492)
            background = owner.categoryManager.getBackgroundGradient(category)
            gravity = Gravity.TOP
            isClickable = true

            relativeLayout {
                //Add Theory navbar

                owner.attachNavBar(
                    this,
                    owner.theoryDocumentModel?.name ?: ""
                )

                // The audio toggle is added only when model.has_audio is true; otherwise no audio
                // views exist.
                if (model.has_audio) {
                    relativeLayout {
                        imageView {
                            // The observer is tied to the view's lifecycle, so the icon
                            // follows the audio state only while this view is alive.
                            viewModel.playAudio.observe(ui.owner.viewLifecycleOwner, Observer<AudioState> {
                                setImageResource(it.iconResource)
                            })
                        }.lparams(dip(24),dip(24)) {
                            centerInParent()

                        }
                        // The click handler sits on the 48 by 56 container, so the whole area
                        // around the 24 by 24 icon reacts to taps.
                        onClick {
                            ui.owner.audioButtonClick()
                        }
                    }.lparams(dip(48),hdip(56)) {
                        alignParentRight()
                        alignParentTop()
                    }
                }


                // Horizontally centred with a 132 hdip top margin and wrap-content size.
                val dialog = getMagnusDialogBubble(ui.ctx,bubbleModel).apply {
                    layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        topMargin = this@relativeLayout.hdip(132)
                    }
                }
                addView(dialog)

                FancyButton(
                    R.drawable.inapp_premium,
                    R.string.TheoryOpenPreviewButton,
                        onClickFunction = owner::startLesson,
                    invisible = model.isUnlocked,
                    clickOnceEveryInterval = clickInterval
                ) {
                    // Keeps the FancyButton so resetButtons can reach it.
                    fancyStartTheoryBtn = it
                }.lparams {
                    topMargin = buttonTopOffset
                    centerHorizontally()
                }

                val startButton = RoundedButton(clickOnceEveryInterval = clickInterval) {
                    id = View.generateViewId()//Needed in order to ensure programmatic layouts (lparams) work with this component
                    bind(model.isResume) {
                        // Rebinds the label on each isResume change, so a lesson already in
                        // progress reads as resume rather than start.
                        text = TrainerApp.getStringById(if(it) R.string.TheoryOpenResumeButton else R.string.TheoryOpenStartButton)
                    }
                    // Uses INVISIBLE rather than GONE, so the hidden button still takes up layout
                    // space for the unlock button placed below it.
                    bind(model.isUnlocked) { visibility = if(it) View.VISIBLE else View.INVISIBLE }


                    onClick {
                        owner.startLesson()
                    }

                }
                    .lparams {
                        topMargin = buttonTopOffset
                        bottomMargin = hdip(8)

                        centerHorizontally()
                    }

                // Shown only while the lessons are locked, as the inverse of the start button, and
                // opens the membership purchase flow.
                RoundedButton(R.string.TheoryIntroUnlockLessons, 0, -1) {
                    id = R.id.theory_intro_unlock_lessons
                    textSize = 14f
                    isAllCaps = false

                    bind(model.isUnlocked) { visibility = if(it) View.INVISIBLE else View.VISIBLE }
                    onClick {
                        owner.purchaseMembership()
                    }
                }.lparams {
                    // Relies on the generated id set on startButton; without an id this rule could
                    // not anchor to it.
                    below(startButton)
                }
                // Stored after the whole layout is built so resetButtons can reach this button.
                roundedStartTheoryBtn = startButton
            }.lparams(matchParent, matchParent)
        }.apply {
            // Runs after every child is added, so bringToFront lifts the nav bar above the bubble
            // and buttons; if no view has this id, nothing changes.
            val navBar = this.findViewById<RelativeLayout>(R.id.top_nav_bar)
            navBar?.bringToFront()
        }
    }
}
