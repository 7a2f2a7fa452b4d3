/*
 * Builds the end-of-game summary screen for a GameSummaryFragment with the Anko DSL and picks a
 * win or a loss layout from the model. createView stores the AnkoContext first, and the helpers
 * below read its context and owner from that field. It then lays out a top-right best-score label,
 * then a centred column of stars, title, optional subtitle, optional star bar and score, and then
 * either goal texts with win buttons or a loss button group. After a one-second Handler delay the
 * score is revealed; on a win, runWinAnimations staggers the score, the bonus rows, a count from
 * base to final score and a new-best badge. Button taps reach the owner through buttonClick or
 * direct owner calls.
 */
package com.bellefen.development.magnustrainer.screens.gamesummary

import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.formatWithColors
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.NumberFormatter
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.shared.NewRoundedButton
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.shared.StarBar
import com.bellefen.development.magnustrainer.screens.shared.tryAddLetterSpacing
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignBottom
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.leftOf
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import unnamed.clip
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class GameSummaryUI(val model: GameSummaryModel, internal val reactiveModel: GameSummaryReactiveModel, val gameSummaryResources: GameSummaryResources) : AnkoComponent<GameSummaryFragment> {

    /**
     * Assigned as the first step of createView; every helper that reads ankoContext.owner or
     * ankoContext.ctx must run after that assignment.
     */
    internal lateinit var ankoContext: AnkoContext<GameSummaryFragment>
    /**
     * Initialised only when the game is won and finalScore beats model.oldBestScore;
     * runWinAnimations reads it under the same condition, so the lateinit is never read unset.
     */
    private lateinit var newBestScore: RoundedButton
    /**
     * Assigned inside createView; runWinAnimations dereferences it with !!, so it may only run
     * after createView.
     */
    private var scoreText: TextView? = null
    /**
     * Set only when gameSummaryResources.showStarBar is true.
     */
    internal lateinit var starBar: StarBar
    /**
     * Milliseconds between building the view and revealing the score.
     */
    private val animationDelay = 1000L
    /**
     * Passed as the second argument to hdip for the star bar height.
     */
    internal val zeplinHeight = 592
    private val isWin = model.isWin
    private val filledStar = R.drawable.shape_star_filled
    private val emptyStar = R.drawable.shape_star_empty
    private val finalScore = model.finalScore
    private var stars: MutableList<ImageView> = ArrayList()
    private var bonusScoreText: MutableList<TextView> = ArrayList()
    /**
     * Formats the base score, not the final one; on a win the count animation later moves the text
     * up to finalScore.
     */
    private val newScoreString = NumberFormatter.format(model.baseScore)
    /**
     * The label shows the higher of the two, e.g. final 1200 with old best 1500 shows 1500, and
     * final 1800 shows 1800.
     */
    private val bestScore  = max(finalScore, model.oldBestScore)
    private val bestScoreString = NumberFormatter.format(bestScore)

    /**
     * The title string resource is a format string that receives model.level.
     */
    private fun makeTitle(receiver: _LinearLayout) {
        with(receiver){
            textView {
                id = R.id.game_summary_title
                setAllCaps(true)
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                textSize = gameSummaryResources.titleTextSize
                text = resources.getString(gameSummaryResources.titleStringResource).format(model.level)
                textColor = ContextCompat.getColor(ankoContext.ctx, gameSummaryResources.titleColor)
            }
        }
    }

    /**
     * Adds a subtitle only when a subtitle resource is configured. The number shown is the count
     * still missing for the first star, e.g. a first requirement of 10 with 7 goals achieved gives
     * 3. first() throws if starRequirements is empty.
     */
    private fun makeSubtitleIfApplicable(receiver: _LinearLayout) {
        with(receiver){
            gameSummaryResources.subtitleStringResource?.let {
                val lossText = ankoContext.owner.getLossText(model.isRoundsType)
                val firstStarRequirement = model.starRequirements.first()
                val text = TrainerApp.getStringByKey(lossText).format(firstStarRequirement - model.goalsAchieved)
                textView(text){
                    id = R.id.game_summary_subtitle
                    textSize = 15f
                    textColor = Color.WHITE
                    textAlignment = View.TEXT_ALIGNMENT_CENTER
                }.lparams {
                    width = matchParent
                    topMargin = hdip(7f)
                }
            }
        }
    }

    /**
     * Creates the new-best-score badge with a 30% black background; createView places it below the
     * top group, and runWinAnimations scales it in.
     */
    private fun newBestScoreThingie(receiver: ViewGroup) = with(receiver) {
        val color = ContextCompat.getColor(context, R.color.black_30_percent)
        RoundedButton(
                text = R.string.GameOverSummaryNewBestScore,
                color = color,
                width = wrapContent,
                textColor = Color.WHITE
        )
    }

    /**
     * The score starts INVISIBLE; the delayed handler in createView makes it visible.
     */
    private fun scoreText(receiver: _LinearLayout, newScoreString: String) = with(receiver) {
            textView(newScoreString){
                id = R.id.game_summary_score
                textSize = 36f
                textColor = Color.WHITE
                textAlignment = View.TEXT_ALIGNMENT_CENTER
                visibility = View.INVISIBLE
                setLineSpacing(12f, 1f)
            }.lparams {
                topMargin = hdip(1)
                width = matchParent
            }
    }

    /**
     * Builds a white, centred column holding the goal-reached line and one row per bonus type.
     */
    private fun goalTexts(receiver: _RelativeLayout) = with(receiver) {

        verticalLayout {
            val winText = ankoContext.owner.getWinText(model.isRoundsType)
            val text = TrainerApp.getStringByKey(winText).format(model.goalsAchieved)
            textView {
                id = R.id.game_summary_goal_reached
                this.text = text
            }.lparams {
                width = matchParent
            }

            // Merge bonus scores of the same type into a single row
            val consolidatedBonusScoreViews = ArrayList<BonusScore>()
            // Example: bonuses A:50, B:20, A:30 become A:80 and B:20. The first BonusScore of each
            // type is the very object kept in the list, so adding later scores to it also changes
            // that entry in model.bonusScores.
            model.bonusScores.forEach outer@{ b ->
                if(consolidatedBonusScoreViews.map { it.type }.contains(b.type)){
                    val cons = consolidatedBonusScoreViews
                            .firstOrNull { it.type == b.type }
                    // contains() has already confirmed a match, so this fallback only adds b when
                    // firstOrNull finds nothing.
                    cons ?: run {
                        consolidatedBonusScoreViews.add(b)
                        return@outer
                    }
                    cons.score +=  b.score
                } else {
                    consolidatedBonusScoreViews.add(b)
                }
            }

            // Rows are appended to bonusScoreText in list order, and runWinAnimations uses each
            // row's index to stagger its fade-in.
            consolidatedBonusScoreViews.forEach { score ->
                bonusScoreText.add(textView {
                    id = View.generateViewId()
                    this.text = ankoContext.bonusScoreTextViewText(score)
                }.lparams {
                    width = matchParent
                    bottomMargin = hdip(4)
                })
            }
        }.applyRecursively { view ->
            if (view is TextView) {
                view.textColor = Color.WHITE
                view.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }
        }
    }

    /**
     * Formats the bonus text with a sign prefix and the formatted score. A score of 250 gets "+"
     * and "250"; zero or negative scores get no plus sign.
     */
    private fun AnkoContext<GameSummaryFragment>.bonusScoreTextViewText(bonusScore: BonusScore): String {
        val point = NumberFormatter.format(bonusScore.score)
        val string = bonusScore.type.bonusScoreTextViewResource
        return ctx.getString(string).format(if (bonusScore.score > 0) "+" else "", point)
    }

    /*<=== helper functions ===>*/

    private fun winButtonGroup(receiver: _RelativeLayout) = with(receiver) {
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            ankoView({ NewRoundedButton(it) }, theme = 0) {
                tryAddLetterSpacing()
                textResource = gameSummaryResources.mainButtonTextResource
                onClick { buttonClick(true) }
                setPadding(wdip(20), 0, wdip(20), 0)
            }.lparams {
                height = hdip(36)
                width = wdip(200)
            }
            getSecondaryButton(this).lparams {
                width = wdip(200)
                height = hdip(36)
                topMargin = hdip(8)
            }
        }
    }

    /**
     * Lives bar first, then play again, then skip level only for levels never won before, then the
     * exit link.
     */
    private fun lossButtonGroup(receiver: _RelativeLayout) = with(receiver) {
        verticalLayout {
            gravity = Gravity.CENTER_HORIZONTAL
            ankoContext.owner.attachLivesBar(this)
            playAgainAfterLossButton(this)
            if(!reactiveModel.hasWonThisGameLevelBefore){
                skipLevelButton(this)
            }
            getSecondaryButton(this)
        }
    }

    /**
     * Calls owner.playAgain directly instead of going through buttonClick.
     */
    private fun playAgainAfterLossButton(receiver: _LinearLayout) {
        with(receiver) {
            ankoView({ NewRoundedButton(it) }, theme = 0) {
                tryAddLetterSpacing()
                textResource = R.string.GameOverSummaryPlayAgain
                onClick { ankoContext.owner.playAgain() }
                setPadding(wdip(20), 0, wdip(20), 0)
            }.lparams {
                height = hdip(36)
                width = wdip(200)
                topMargin = hdip(29)
            }
        }
    }

    private fun skipLevelButton(receiver: _LinearLayout) {
        with(receiver) {
            relativeLayout {
                id = View.generateViewId()
                gravity = Gravity.START
                ankoView({ NewRoundedButton(it) }, theme = 0) {
                    tryAddLetterSpacing()
                    // The owner calls this block back with skip-level state; the button text is
                    // set only inside that callback.
                    ankoContext.owner.subscribeToTimeToSkipLevel {
                        setAllCaps(false)
                        textResource = R.string.GameOverSummarySkipLevel
                    }
                    onClick { ankoContext.owner.skipLevel() }
                    setPadding(wdip(20), 0, wdip(20), 0)
                }.lparams {
                    width = wdip(200)
                    height = hdip(36)
                    leftMargin = wdip(6)
                    rightMargin = wdip(6)
                    centerVertically()
                }
                imageView(R.drawable.inapp_skiplevel){
                    id = View.generateViewId()
                    isClickable = false
                    ankoContext.owner.subscribeToTimeToSkipLevel {
                        // When the first value of the emitted pair is SkipLevelPossible the unlock
                        // icon is shown, otherwise the in-app skip icon. The view stays visible in
                        // both cases.
                        isVisible = if(it.first == SkipLevelButtonState.SkipLevelPossible){
                            setImageResource(R.drawable.magnustrainer_unlock)
                            true
                        } else {
                            setImageResource(R.drawable.inapp_skiplevel)
                            true
                        }
                    }
                }.lparams {
                    height = hdip(48)
                    // Copies the height so the icon is a 48 by 48 square.
                    width = height
                }
            }.lparams {
                topMargin = hdip(10)
            }
        }
    }

    /**
     * Link-styled button reading "play again" on a win and "exit game" on a loss. The transparent
     * gradient removes any button fill, and a tap calls buttonClick(false).
     */
    private fun getSecondaryButton(receiver: ViewGroup): Button = with(receiver) {
        val text = if(isWin) resources.getString(R.string.GameOverSummaryPlayAgain) else resources.getString(R.string.GameOverSummaryExitGame)
        styledTextView<Button>(text, R.style.LinkTextNormal).apply {
            textColor = Color.WHITE
            id = R.id.game_summary_secondary_button
            setPadding(0, 0, 0, 0)
            backgroundDrawable = GradientDrawable().apply {
                colors = intArrayOf(Color.TRANSPARENT, Color.TRANSPARENT)
            }
            setAllCaps(false)
            onClick { buttonClick(false) }
        }
    }

    /**
     * Formats the best-score sentence with the number in full white and the rest in alphaWhite,
     * then pins it to the top right corner.
     */
    private fun topRightScoreView(receiver: _RelativeLayout, alphaWhite: Int, bestScoreString: String) {
        with(receiver) {
            val text = with(receiver.resources){
                getString(R.string.GameOverSummaryBestScoreAt).formatWithColors(
                        color = alphaWhite,
                        argsColors = arrayOf(Color.WHITE),
                        args = arrayOf(bestScoreString),
                        isBodyCaps = true
                )
            }
            textView {
                id = R.id.game_summary_best_score_label
                setText(text, TextView.BufferType.SPANNABLE)
                textSize = resources.getInteger(R.integer.game_best_stats_size).toFloat()
                textAlignment = View.TEXT_ALIGNMENT_TEXT_END
            }.lparams {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                topMargin = hdip(resources.getInteger(R.integer.game_best_stats_top_margin))
                rightMargin = wdip(resources.getInteger(R.integer.game_best_stats_right_margin))
            }
        }
    }

    /*<=== animations ===>*/

    fun runWinAnimations(duration: Long = 400L, animationYOffset: Float){
        // Timing uses only the filled stars, while threeBigStars staggers every star it creates.
        val animationLength = stars.size * (duration + 100L) - 100L + 100L + 100L + 100L
        fadeIn(scoreText!!, animationLength, animationYOffset, 100L) // animate text in
        //0.1s pause
        //then after each additional text shows
        //if score > old best score, show "NEW BEST SCORE!" text
        val scoreStartDelay = animationLength + 100 + (2* 100L)
        bonusScoreText.forEach {
            val delay = scoreStartDelay + bonusScoreText.indexOf(it) * 100L
            fadeIn(it, delay, animationYOffset, 100L)
        }
        val countdownDelay = scoreStartDelay + 100L* bonusScoreText.size + 100L
        val valueAnimator = ValueAnimator.ofInt(model.baseScore, finalScore)
        valueAnimator.startDelay = countdownDelay
        // One millisecond per point, capped at 1.3 s: base 1000 to final 1500 runs 500 ms, and a
        // gap of 5000 runs 1300 ms.
        valueAnimator.duration = min(1300L, abs(finalScore - model.baseScore).toLong())
        // Rewrites the score text on each animation frame with the current animated value.
        valueAnimator.addUpdateListener { animator ->
            scoreText!!.text = NumberFormatter.format(animator.animatedValue as Number)
        }
        valueAnimator.start()
        if(finalScore > model.oldBestScore){
            // Starts 500 ms after the count ends, e.g. 2300+500+500 = 3300 ms in the example
            // above.
            val newBestScoreAnimationDelay = countdownDelay + valueAnimator.duration + 500L
            // First snaps the badge to four times its size at alpha 0 with zero duration, then its
            // end action scales it back to normal size at full opacity.
            newBestScore.run {
                standardAnimation(
                        0L,
                        0L,
                        4f,
                        4f,
                        0f
                ) {
                    standardAnimation(newBestScoreAnimationDelay, 400L, 1f, 1f, 1f)
                }
            }
        }
    }

    /**
     * After the delay the view jumps instantly to the offset at alpha 0. slideInAndFadeIn then slides it
     * back to 0 while fading it in over appearDuration.
     */
    private fun fadeIn(bonus: TextView, delay: Long, animationYOffset: Float, appearDuration: Long){
        // The zero-duration step runs only after the delay, and the slide-in is queued as its end
        // action.
        bonus.animate()
                .setStartDelay(delay)
                .setDuration(0)
                .translationY(animationYOffset)
                .alpha(0f)
                .withEndAction(slideInAndFadeIn(bonus, appearDuration))
                .start()
    }

    /**
     * Shared scale-and-fade helper; the given endAction is handed to withEndAction after the
     * animation.
     */
    internal fun View.standardAnimation(startDelay: Long, duration: Long, scaleX: Float, scaleY: Float, alpha: Float, endAction: (()->Unit)? = {}){
        animate()
                .setStartDelay(startDelay)
                .setDuration(duration)
                .scaleX(scaleX)
                .scaleY(scaleY)
                .alpha(alpha)
                .withEndAction(endAction)
                .start()
    }

    /**
     * Each star starts with the empty drawable; threeBigStars switches the earned ones to filled.
     */
    private fun star(receiver: _RelativeLayout, size: Int) = with(receiver){
        imageView(emptyStar){
            id = View.generateViewId()
        }.lparams {
            width = size
            height = width
            addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
    }

    /**
     * A negative relativePosition places the new star to the left of the given star, any other
     * value to its right. Aligning bottoms keeps the smaller stars level with the bottom of their
     * neighbour.
     */
    private fun _RelativeLayout.starBeside(star: ImageView, size: Int, relativePosition: Int, margin: Int = wdip(16)) = this@GameSummaryUI.star(this, size).lparams {
        width = size
        height = size
        alignBottom(star)
        if(relativePosition < 0){
            leftOf(star)
            rightMargin = margin
        } else {
            rightOf(star)
            leftMargin = margin
        }
    }

    /**
     * Builds a row with one big centred star and smaller stars around it.
     */
    private fun threeBigStars(receiver: _LinearLayout) = with(receiver){
        val bigStarSize = wdip(34)
        val smallStarSize = wdip(26)
        relativeLayout {
            gravity = Gravity.CENTER
            val onlyStar = star(this, bigStarSize).lparams {
                width = bigStarSize
                height = bigStarSize
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }
            var allStars = listOf(onlyStar)

            // Each pass adds one star on each side, so the row holds 1 + 2*(size/2) stars: 3
            // requirements give 3 stars, and 4 or 5 give 5.
            repeat(model.starRequirements.size / 2){
                allStars = listOf(starBeside(allStars.first(), smallStarSize, -1)) + allStars + starBeside(allStars.last(), smallStarSize, 1)
            }

            // Earned stars are counted from the left, e.g. 2 of 3 earned fills the left and centre
            // stars.
            stars = allStars.take(model.stars) as MutableList<ImageView>
            stars.forEach {
                it.setImageResource(filledStar)
            }
            val appearDuration = 400L
            val appearDelay = 100L
            // Every star snaps to four times its size, transparent, then shrinks into place at 500
            // ms steps by index: 0, 500, 1000 ms.
            allStars.forEachIndexed{ index, starViewImage ->
                starViewImage.animate()
                        .setDuration(0)
                        .scaleX(4f)
                        .scaleY(4f)
                        .alpha(0f)
                        .withEndAction {
                            starViewImage.animate()
                                    .setStartDelay(index * (appearDuration + appearDelay))
                                    .setDuration(appearDuration)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .alpha(1f)
                                    .start()
                        }
                        .start()
            }
        }.lparams {
            bottomMargin = hdip(18)
            width = matchParent
        }
    }

    /**
     * Returns a lambda so fadeIn can pass it as an end action; it slides back to offset 0 and
     * fades in with no extra delay.
     */
    private fun slideInAndFadeIn(bonus: TextView, appearDuration: Long): () -> Unit = {
        bonus.animate().setStartDelay(0).setDuration(appearDuration).translationY(0f).alpha(1f).start()
    }

    /**
     * Win+main and loss+secondary exit the game group, and win+secondary plays again. The loss
     * group's main button calls playAgain itself.
     */
    fun buttonClick(isMain: Boolean){
        if(isWin == isMain) ankoContext.owner.exitGameGroup() else ankoContext.owner.playAgain()
    }

    /**
     * The AnkoContext must be stored before any helper runs, because the helpers read ankoContext.
     */
    override fun createView(ui: AnkoContext<GameSummaryFragment>) = with(ui) {
        ankoContext = this
        val alphaWhite = ContextCompat.getColor(ankoContext.ctx, R.color.white_60_percent)

        relativeLayout() {

            // A clickable root consumes taps so they do not reach views behind the summary.
            isClickable = true
            clip = false
            backgroundDrawable = ui.owner.getBackground()

            // Hides or shows the whole summary each time the owner's hideSummary value changes.
            bind(ui.owner.hideSummary) {
                visibility = if (it) View.GONE else View.VISIBLE
            }

            topRightScoreView(this, alphaWhite, bestScoreString)

            val topGroup = verticalLayout() {
                clipChildren = false
                id = View.generateViewId()
                gravity = Gravity.CENTER_HORIZONTAL
                if(model.isWin){
                    threeBigStars(this)
                }
                makeTitle(this)
                makeSubtitleIfApplicable(this)
                if(gameSummaryResources.showStarBar){
                    ankoView({ StarBar(it) }, theme = 0) {
                        id = R.id.game_summary_starbar
                        // INVISIBLE rather than GONE keeps the bar's space, so the layout below
                        // does not shift for non-round games.
                        visibility = if(model.isRoundsType) View.VISIBLE else View.INVISIBLE
                    }.lparams {
                        width = wdip(180)
                        height = hdip(12, zeplinHeight)
                        topMargin = hdip(14)
                    }.apply {
                        this@GameSummaryUI.starBar = this@apply
                        this@GameSummaryUI.starBar.initWithStarValues(model.starRequirements)
                    }
                }
                // These lparams replace the ones set in scoreText, changing the width from
                // matchParent to wrapContent.
                scoreText = scoreText(this, newScoreString).lparams() {
                    topMargin = hdip(6)
                    width = wrapContent
                }
            }.lparams {
                width = matchParent
                topMargin = hdip(gameSummaryResources.topMargin1)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
            }

            if(model.isWin){
                if(finalScore > model.oldBestScore){
                    // Created only when a new best is set, matching the check in runWinAnimations.
                    newBestScore = newBestScoreThingie(this).lparams {
                        below(topGroup)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                }

                goalTexts(this).lparams {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    below(topGroup)
                    topMargin = hdip(50)
                }

                winButtonGroup(this).lparams {
                    // Fixed offset from the top of the parent rather than relative to the content
                    // above.
                    topMargin = hdip(400)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }

                // Reveals the score and starts the win sequence a second after layout, with a
                // slide distance of 20 scaled units.
                Handler().postDelayed({
                    scoreText?.visibility = View.VISIBLE
                    runWinAnimations(animationYOffset = hdip(20).toFloat())
                }, animationDelay)
            } else {
                lossButtonGroup(this).lparams {
                    topMargin = hdip(324)
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                }
                // On a loss the score is simply shown dimmed to the 60% white colour, with no
                // animation.
                Handler().postDelayed({
                    scoreText?.textColor = alphaWhite
                    scoreText?.visibility = View.VISIBLE
                }, animationDelay)
            }

        }
    }

}
