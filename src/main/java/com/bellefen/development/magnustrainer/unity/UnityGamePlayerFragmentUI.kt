/*
 * Builds the game screen's view tree, with overlays stacked above the Unity player's view, and
 * drives their show, hide and text changes as the game loads, pauses or restarts. createView must
 * run first, because it assigns the lateinit overlay handles that every other method reads. The
 * "misere" overlay holds a loading spinner and a get-ready title, and it fades out once the game
 * is ready. The "qor" overlay offers to quit or restart. Three flags, shared with the decline
 * button's click handler, stop its Unity call from repeating and record whether restart wording is
 * active.
 */
package com.bellefen.development.magnustrainer.unity

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.unity3d.player.UnityPlayer

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.sdk27.coroutines.onClick

import unnamed.setClip

/**
 * mUnityPlayer, gameId and level are read when the decline button is clicked, so later
 * reassignments still take effect. A null player makes that button do nothing.
 */
class UnityGamePlayerFragmentUI(var mUnityPlayer: UnityPlayer?,
                                var gameId: GameIdentifier?,
                                var level: Int?)
    : AnkoComponent<UnityGamePlayerFragment> {

    /**
     * Passed as the second argument to every hdip call below, so all vertical sizes are given on
     * one 592-high scale. For example, the spinner's top margin is 242.
     */
    private val zeplinHeight = 592

    /**
     * Assigned only inside createView. Reading any of these earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var qor: QorOverlay
    lateinit var misere: MisereOverlay
    lateinit var layout: RelativeLayout

    /**
     * Set through setRestart. While true, a decline click with no dialog open does not call
     * Unity.GameOnTime.
     */
    var isRestart = false
    /**
     * Set by a decline click and cleared by gameReallyReady or by hideQor with resetHasClicked.
     * Nothing in this class reads it.
     */
    var hasClicked = false
    /**
     * Latch for the decline button: after it has sent Unity.GameOnTime, further clicks are ignored
     * until the confirm button or gameReallyReady clears it.
     */
    var doActionOnce = false

    /**
     * Returns the overlays to quit mode. The misere overlay is shown with its spinner. The qor
     * overlay gets the game background and the fragment's lives bar, its fade-out runs with
     * duration 0, and its texts go back to quit wording.
     */
    fun resetOverlay(f: UnityGamePlayerFragment) {
        isRestart = false
        showMisere(f)
        setLayoutBackground(qor.layout, f)
        f.attachLivesBar(qor.layout)
        hideQor(0)
        setRestart(exp = false, f = f)
        resetTexts(f)
    }

    /**
     * Also called from the decline click, with the fragment passed in as owner.
     */
    private fun resetTexts(f: UnityGamePlayerFragment) {
        qor.giveUpButton.text = f.resources.getString(R.string.GameQuitDecline)
        qor.lifeTitle.text = f.resources.getString(R.string.GameQuitTitleLose)
        misere.title.text = f.resources.getString(R.string.GameCountdownTitle).toUpperCase()
    }

    /**
     * Clears both click flags so the decline button works again. It then fades the misere overlay
     * over 500 ms and hides its title.
     */
    fun gameReallyReady() {
        hasClicked = false
        doActionOnce = false
        hideMisere()
        hideGetReady()
    }

    /**
     * Unlike showMisere alone, this shows the get-ready title even when no game background exists.
     */
    fun restartGame(f: UnityGamePlayerFragment) {
        hideQor()
        showMisere(f)
        showGetReady()
    }

    /**
     * exp is stored in isRestart as well as choosing the upper-cased strings, so it also changes
     * what a decline click does.
     */
    fun setRestart(exp: Boolean, f: UnityGamePlayerFragment) {
        isRestart = exp

        if (exp) {
            qor.confirmTitle.text = f.resources.getString(R.string.GameRestartTitle).toUpperCase()
            qor.confirmButton.text = f.resources.getString(R.string.GameRestartAccept).toUpperCase()
        } else {
            qor.confirmTitle.text = f.resources.getString(R.string.GameQuitTitle).toUpperCase()
            qor.confirmButton.text = f.resources.getString(R.string.GameQuitAccept).toUpperCase()
        }
    }

    private fun showGetReady() {
        misere.title.visibility = View.VISIBLE
    }

    private fun hideGetReady() {
        misere.title.visibility = View.INVISIBLE
    }

    /**
     * Fades alpha from its current value to 0. The layout becomes GONE only if alpha is still 0
     * when the animation ends, so a layout that another animator has raised meanwhile stays
     * visible. Visibility stays VISIBLE during the fade.
     */
    private fun hideLayout(layout: RelativeLayout, duration: Long) {
        ValueAnimator.ofFloat(layout.alpha, 0f).apply {
            this.duration = duration
            addUpdateListener {
                layout.alpha = it.animatedValue as Float
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    if (layout.alpha == 0f) layout.visibility = View.GONE
                }
            })
        }.start()
    }

    /**
     * Falls back to plain black when the fragment has no game background. The returned drawable,
     * or null, tells callers which case happened.
     */
    private fun setLayoutBackground(layout: RelativeLayout, f: UnityGamePlayerFragment): Drawable? {
        val drawable = f.getGameBackground()
        if (drawable != null) {
            layout.backgroundDrawable = drawable
        } else {
            layout.backgroundColor = Color.BLACK
        }
        return drawable
    }

    /**
     * The get-ready title appears only when a real background was set. Over plain black, only the
     * spinner shows.
     */
    fun showMisere(f: UnityGamePlayerFragment) {
        misere.layout.apply {
            visibility = View.VISIBLE
            val drawable = setLayoutBackground(this, f)
            if (drawable != null) {
                showGetReady()
            } else {
                hideGetReady()
            }

            // The !! holds because createView puts a progress bar with this id inside the misere
            // layout.
            findViewById<ProgressBar>(R.id.game_loading)!!.visibility = View.VISIBLE
        }
    }

    /**
     * The spinner hides at once, while the rest of the overlay takes 500 ms to fade.
     */
    private fun hideMisere() {
        val layout = misere.layout
        hideLayout(layout, 500)
        layout.findViewById<ProgressBar>(R.id.game_loading)!!.visibility = View.INVISIBLE
    }

    fun showQor(duration: Long = 200) {
        qor.layout.apply {
            visibility = View.VISIBLE
            // Forcing alpha to 0 first makes every show fade from fully transparent, whatever
            // state an earlier hide left.
            alpha = 0f
            ValueAnimator.ofFloat(alpha, 1f).apply {
                this.duration = duration
                addUpdateListener {
                    alpha = it.animatedValue as Float
                }
                start()
            }
        }
    }

    /**
     * Returns true only when the overlay was VISIBLE and a fade-out started, which includes a call
     * made mid-fade. The decline button uses this result to tell a close from a click with no
     * dialog open. resetHasClicked clears hasClicked only on the true path.
     */
    fun hideQor(duration: Long = 200, resetHasClicked: Boolean = false): Boolean {
        if (qor.layout.visibility == View.VISIBLE) {
            hideLayout(qor.layout, duration)
            if (resetHasClicked) hasClicked = false
            return true
        }
        return false
    }

    /**
     * Children are added in drawing order, first the Unity frame and then the overlay container,
     * so the overlays draw over the game. The clickable root consumes any touch that reaches it.
     */
    override fun createView(ui: AnkoContext<UnityGamePlayerFragment>): RelativeLayout = with(ui) {
        layout = relativeLayout {
            setClip(false)
            isClickable = true

            frameLayout {
                id = R.id.fragment_unity_overlay

                backgroundColor = Color.TRANSPARENT

                // With a null player, the frame stays empty and transparent.
                mUnityPlayer?.let {
                    it.lparams {
                        width = ViewGroup.LayoutParams.FILL_PARENT
                        height = ViewGroup.LayoutParams.FILL_PARENT
                    }
                    addView(it.view)
                }
            }
            // Not clickable, so its empty area does not consume touches. misere is added before
            // qor and draws beneath it.
            relativeLayout {
                id = R.id.UnityOverlay
                setClip(false)
                isClickable = false

                layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

                relativeLayout {
                    id = R.id.UnityOverlayCacheMisere
                    setClip(false)
                    isClickable = false

                    layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

                    val progressBar = progressBar {
                        id = R.id.game_loading
                    }.lparams {
                        // The spinner is square: its height is the nav_bar_asset_diameter integer
                        // converted with dip, and its width copies that height.
                        height = dip(resources.getInteger(R.integer.nav_bar_asset_diameter))
                        width = height
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        topMargin = hdip(242, zeplinHeight)
                    }

                    val title = styledTextView<TextView>(resources.getString(R.string.GameCountdownTitle).toUpperCase(),
                            R.style.NavBarTitleNormal).lparams {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = hdip(20, zeplinHeight)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        below(progressBar)
                        topMargin = hdip(42, zeplinHeight)
                    }

                    misere = MisereOverlay(this, progressBar, title)
                }

                // Starts GONE, and showQor makes it visible. While it is visible, being clickable
                // lets it swallow taps meant for the game beneath.
                relativeLayout {
                    id = R.id.UnityOverlayQuitRestart
                    setClip(false)
                    isClickable = true

                    visibility = View.GONE

                    layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

                    val confirmationTitle = styledTextView<TextView>("", R.style.CategoryTitleNormal).apply {
                        id = R.id.UnityOverlayQuitRestartConfirmationTitle
                        text = resources.getString(R.string.GameQuitTitle).toUpperCase()
                    }.lparams {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        height = hdip(20, zeplinHeight)
                        topMargin = hdip(207, zeplinHeight)
                    }

                    val lifeTitle = styledTextView<TextView>(resources.getString(R.string.GameQuitTitleLose),
                            R.style.NavBarTitleNormal).apply {
                        id = R.id.UnityOverlayQuitRestartLoseLifeText
                    }.lparams {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        height = hdip(20, zeplinHeight)
                        below(confirmationTitle)
                        topMargin = hdip(7, zeplinHeight)
                    }

                    val giveUpButton = styledTextView<Button>(resources.getString(R.string.GameQuitDecline),
                            R.style.LinkTextNormal).apply {
                        textColor = (Color.WHITE)
                        id = R.id.UnityOverlayQuitRestartSecondaryButton
                        setPadding(0, 0, 0, 0)
                        // Both gradient colors are 0, which is fully transparent, so the default
                        // button background is replaced and only the white text shows.
                        backgroundDrawable = GradientDrawable().apply { setColors(intArrayOf(0, 0)) }
                        isAllCaps = false
                        onClick {
                            // Every accepted click first calls Unity.GameSaveToken with gameId and
                            // level, then restores the default texts.
                            if (!doActionOnce && mUnityPlayer != null) {
                                Unity.GameSaveToken(mUnityPlayer!!, gameId, level)
                                hasClicked = true
                                resetTexts(owner)
                                // If the dialog was open, the click only closes it instantly. For
                                // example, with qor GONE and isRestart false, the click latches
                                // doActionOnce and calls Unity.GameOnTime.
                                if (!hideQor(0, resetHasClicked = true) && !isRestart) {
                                    doActionOnce = true
                                    Unity.GameOnTime(mUnityPlayer!!)
                                }
                            }
                        }
                    }.lparams {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        width = wdip(200)
                        height = hdip(36f, zeplinHeight)
                        bottomMargin = hdip(72f, zeplinHeight)
                    }

                    // Clearing doActionOnce re-enables the decline button before the fragment's
                    // restartOrAbort runs.
                    val confirmButton = RoundedButton { onClick {
                        doActionOnce = false
                        owner.restartOrAbort()
                    } }.lparams {
                        addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE)
                        addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE)
                        width = wdip(200)
                        height = hdip(36f, zeplinHeight)
                        // Both buttons are 36 units high and aligned to the bottom. With margins
                        // of 36 and 72, confirm spans 36 to 72 from the bottom and decline spans
                        // 72 to 108, so they stack without a gap.
                        bottomMargin = hdip(36f, zeplinHeight)
                    }

                    qor = QorOverlay(
                            this,
                            confirmationTitle,
                            lifeTitle,
                            giveUpButton,
                            confirmButton
                    )
                }
            }
        }
        // Returns the same view stored in the layout field.
        layout
    }
}
