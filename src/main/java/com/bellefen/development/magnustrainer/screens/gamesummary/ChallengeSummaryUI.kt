/*
 * Builds the end-of-challenge summary screen for its fragment with Anko's view DSL: a
 * right-aligned stats block, a centered logo, three lines of result text, an exit link and a
 * new-round button stacked above it. createView reads the model once and derives a win flag and
 * weekly ticket total from it. It keeps the AnkoContext so that click handlers, which run later,
 * can reach the owning fragment. The whole layout follows the owner's hideSummary binding, and
 * building it ends by playing a win or lose sound.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.NumberFormatter
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.above
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

import unnamed.setClip

/**
 * The lateinit view fields are assigned only inside createView, so reading any of them before that
 * call throws UninitializedPropertyAccessException.
 */
class ChallengeSummaryUI(val model: ChallengeSummaryModel) : AnkoComponent<ChallengeSummaryFragment> {

    /**
     * Kept so the onClick lambdas on both buttons can call exitGameGroup and playAgain on the
     * owner after the view is built.
     */
    private lateinit var ankoContext: AnkoContext<ChallengeSummaryFragment>
    /**
     * True only when this round earned at least one ticket; zero counts as a loss, which picks the
     * lose text and the lose sound.
     */
    private var isWin = false
    private lateinit var titleText: TextView
    private lateinit var feedbackText: TextView
    private lateinit var subText: TextView
    private lateinit var puzzlesSolvedText: TextView
    private lateinit var ticketsText: TextView
    private val winSound = R.raw.game_score
    private val lostSound = R.raw.game_lose
    private lateinit var secondaryButton: Button
    private lateinit var mainButton: Button

    /**
     * Reference height passed as the second argument to most hdip calls here, so vertical sizes
     * and margins are given in units of a 639-tall layout.
     */
    internal val zeplinHeight = 639

    override fun createView(ui: AnkoContext<ChallengeSummaryFragment>): RelativeLayout =
        with(ui) {
            this@ChallengeSummaryUI.ankoContext = this
            isWin = model.tickets > 0
            var showLoading = false
            // Cumulative count shown top right, for example 40 earlier puzzles plus 5 this round
            // shows 45.
            val totalPuzzlesSolved = model.oldTotalPuzzles + model.puzzlesSolved
            // -1 means the previous ticket count is not known yet
            if(model.oldTickets == -1) showLoading = true

            // maxOf turns the -1 sentinel into 0, so oldTickets -1 with 3 new tickets gives 3
            // rather than 2; in that case the label shows the loading text instead anyway.
            val ticketsWeek = maxOf(0, model.oldTickets) + model.tickets
            val whiteColor = ContextCompat.getColor(ankoContext.ctx, R.color.white_60_percent)

            // Being clickable makes the root consume touches, so taps do not reach views
            // underneath the summary.
            relativeLayout {
                isClickable = true
                setClip(false)
                backgroundDrawable = owner.getBackground()
                // Re-evaluated whenever hideSummary emits: true removes the whole summary from
                // layout with GONE, false shows it again.
                bind(owner.hideSummary) {
                    visibility = if(it) View.GONE else View.VISIBLE
                }


                // The total is formatted by NumberFormatter and passed to formatWithColors with
                // white for the value, while the rest of the text uses the 60 percent white base
                // color.
                val bestScoreFormattedText = resources.getString(R.string.Game23IntroTotalPuzzlesAt)
                        .formatWithColors(whiteColor, arrayOf(Color.WHITE), arrayOf(NumberFormatter.format(totalPuzzlesSolved)), true)


                puzzlesSolvedText = textView {
                    setText(bestScoreFormattedText, TextView.BufferType.SPANNABLE)
                    id = R.id.game_summary_best_score_label
                    textSize = resources.getInteger(R.integer.game_best_stats_size).toFloat()
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_TOP)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    topMargin = hdip(resources.getInteger(R.integer.game_best_stats_top_margin))
                    rightMargin = wdip(resources.getInteger(R.integer.game_best_stats_right_margin))
                }

                // While the previous ticket count is unknown, the loading label takes the place of
                // the number.
                val ticketsWeekText = resources.getString(R.string.Game23IntroTicketsThisWeekAt)
                        .formatWithColors(
                                whiteColor,
                                arrayOf(Color.WHITE),
                                if(showLoading) arrayOf(resources.getString(R.string.LoadingLabel))
                                else arrayOf(NumberFormatter.format(ticketsWeek)),
                                true)


                ticketsText = textView {
                    setText(ticketsWeekText, TextView.BufferType.SPANNABLE)
                    // A generated id is needed because RelativeLayout rules such as below() refer
                    // to siblings by id.
                    id = View.generateViewId()
                    textSize = resources.getInteger(R.integer.game_best_stats_size).toFloat()
                    textAlignment = View.TEXT_ALIGNMENT_VIEW_END
                }.lparams {
                    below(puzzlesSolvedText)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    topMargin = hdip(6, zeplinHeight)
                    rightMargin = wdip(resources.getInteger(R.integer.game_best_stats_right_margin))
                }
                // Only the exact value "ru" selects the Russian logo; any other stored language
                // falls back to the default logo.
                val language = owner.simpleStorage.load<String>("DefaultLanguage") as String

                val logo = imageView {
                    id = View.generateViewId()
                    val resource = if(language == "ru") R.drawable.game_weeklypuzzlechallenge_logo_ru
                    else R.drawable.game_weeklypuzzlechallenge_logo
                    setImageResource(resource)
                }.lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    // Height and top margin are both scaled against zeplinHeight, while the width
                    // uses wdip without a reference value.
                    hdip(120, zeplinHeight).let {
                        height = it
                        topMargin = hdip(116, zeplinHeight)
                    }
                    width = wdip(208)
                }

                val titleFormat = resources.getString(R.string.Game23SummaryWinText1At)
                titleText = textView {
                    // Uses only this round's puzzlesSolved, not the cumulative total shown in the
                    // stats block.
                    text = String.format(titleFormat, model.puzzlesSolved)
                    isAllCaps = true
                    id= View.generateViewId()
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    textSize = 15f
                    textColor = whiteColor
                }.lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    below(logo)
                    width = matchParent
                    height = hdip(24f, zeplinHeight)
                    topMargin = hdip(18f, zeplinHeight)
                }


                feedbackText = textView {
                    id = View.generateViewId()
                    isAllCaps = true
                    // A win fills the ticket count into the win string; a loss uses a fixed string
                    // with no number.
                    text =if(isWin) String.format(resources.getString(R.string.Game23SummaryWinText2At), model.tickets)
                    else resources.getString(R.string.Game23SummaryLoseText2)
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    textSize = 21f
                    textColor = Color.WHITE
                }.lparams {
                    below(titleText)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    width = matchParent
                    height = hdip(24f, zeplinHeight)
                    topMargin = hdip(4f, zeplinHeight)
                }

                subText = textView {
                    id = View.generateViewId()
                    isAllCaps = true
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                    textSize = 15f
                    textColor = Color.WHITE
                    setText(R.string.Game23SummaryText3)
                }.lparams {
                    below(feedbackText)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    width = matchParent
                    height = hdip(24f, zeplinHeight)
                    topMargin = hdip(5f, zeplinHeight)
                }

                // Anchored to the bottom edge with a 116-unit margin; the main button is
                // positioned relative to it, so it must be created first.
                secondaryButton = styledTextView<Button>(resources.getString(R.string.GameOverSummaryExitGame), R.style.LinkTextNormal).apply {
                    textColor = Color.WHITE
                    id = R.id.game_summary_secondary_button
                    setPadding(0, 0, 0, 0)
                    // Both gradient colors are 0, fully transparent, so the link shows no button
                    // background, and padding is cleared to keep only the text.
                    backgroundDrawable = GradientDrawable().apply { colors = intArrayOf(0, 0) }
                    isAllCaps = false
                    onClick { ankoContext.owner.exitGameGroup() }
                }.lparams {
                    addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    width = wdip(200)
                    height = hdip(36f, zeplinHeight)
                    bottomMargin = hdip(116f, zeplinHeight)
                }

                // Sits directly above the exit link with a 4-unit gap; the cast to Button is
                // needed because lparams returns the view typed as created.
                mainButton = RoundedButton(R.string.Game23NewRound) {
                    id = R.id.game_summary_main_button
                    onClick { ankoContext.owner.playAgain() }
                }.lparams {
                    above(secondaryButton)
                    height = hdip(36f, zeplinHeight)
                    bottomMargin = hdip(4f, zeplinHeight)
                } as Button

                // Runs as the last step of building the view, so every call to createView plays
                // the sound again.
                ankoContext.owner.playSound(if(isWin) winSound else lostSound)
            }
        }


}
