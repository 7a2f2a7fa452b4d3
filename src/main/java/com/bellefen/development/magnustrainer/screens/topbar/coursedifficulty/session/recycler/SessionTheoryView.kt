/*
 * Shows one theory lesson on the session screen as a card with a diamond, a completion checkmark,
 * a title and a members-only hint. setupLayout builds these views once and stores them in lateinit
 * fields, so it must run before any binding call. bindView then fills the card from a theory model
 * the session model already holds; if there is none yet, it shows a loading state and waits on
 * lessonsUpdatedBinder, keyed by position. Once data is applied, the card registers with
 * pulsatingBinder to start or stop its pulse, and cleanUp removes both registrations.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.Style
import com.bellefen.development.magnustrainer.extensions.diamond
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameCategoryIdentifier
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.models.TheoryDiamond
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.runOnUiThread
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

import unnamed.setClip

/**
 * theoryHandler receives the bound model when the diamond is tapped; when it is null, taps do
 * nothing.
 */
class SessionTheoryView(ctx: Context, sessionModel: SessionModel, viewType: SessionViewType, private val theoryHandler: ((theoryModel: TheoryModel) -> Unit)?)
    : SessionCardView(ctx, sessionModel, viewType) {

    private lateinit var theoryDiamond: TheoryDiamond
    private lateinit var checkmarkLayout: ImageView
    private lateinit var titleLayout: TextView
    private lateinit var forMembersHint: RoundedButton

    override fun _RelativeLayout.setupLayout() {
        layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
            width = cardWidth
            height = matchParent
            leftMargin = sideMargin
            rightMargin = sideMargin
        }

        // The checkmark size is reused below as the corner radius of the checkmark's background,
        // which rounds it.
        val checkMarkSize = wdip(resources.getInteger(R.integer.session_checkmark_size))
        theoryDiamond = diamond(context, null, wdip(resources.getInteger(R.integer.session_diamond_diameter)), checkMarkSize)

        // Only the first and fourth components of TheoryDiamond are used here: the diamond layout
        // and its checkmark view.
        val (diamond, _, _, checkmark) = theoryDiamond

        diamond.setClip(false)

        // The width and height already set by diamond() are copied back, so the wrapContent
        // arguments do not replace the computed size.
        diamond.lparams(wrapContent, wrapContent) {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            height = diamond.layoutParams.height
            width = diamond.layoutParams.width
            topMargin = hdip(resources.getInteger(R.integer.session_theory_top_margin))
        }

        addView(diamond)

        (checkmark.layoutParams as RelativeLayout.LayoutParams).apply {
            // Pins the checkmark to the top-left corner of its parent, offset by the configured
            // margins.
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            topMargin = hdip(resources.getInteger(R.integer.session_checkmark_top_margin))
            leftMargin = wdip(resources.getInteger(R.integer.session_checkmark_left_margin))
        }
        checkmarkLayout = checkmark
        checkmarkLayout.backgroundDrawable = GradientDrawable().apply {
            setColors(intArrayOf(Style.Color.darkGrey, Style.Color.darkGrey))
            cornerRadius = checkMarkSize.toFloat()
        }

        val titleView = TextView(ContextThemeWrapper(context, R.style.InputLabelNormalText))
        titleView.text = ""
        addView(titleView)
        titleView.id = R.id.SessionTheoryLabel
        titleView.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = hdip(resources.getInteger(R.integer.session_card_title_top_margin))
            width = wdip(resources.getInteger(R.integer.session_card_title_width))
        }
        titleLayout = titleView

        // The hint is semi-transparent black (alpha 76 of 255, about 30%) and starts invisible;
        // setTheoryData shows it only for locked theories.
        forMembersHint = RoundedButton(R.string.SessionForMemberHint, Color.argb(76, 0, 0, 0), -1, width = wrapContent) {
            setTextSize(10.0f)
            visibility = View.INVISIBLE
        }.lparams {
            addRule(RelativeLayout.CENTER_HORIZONTAL)
            topMargin = hdip(10f)
            height = hdip(20f)
            width = wdip(100.0f)
        }
    }

    /**
     * Drops both binder registrations for this position and stops any running pulse; isExiting is
     * not used.
     */
    override fun cleanUp(isExiting: Boolean) {
        sessionModel.pulsatingBinder.unBind(position)
        sessionModel.lessonsUpdatedBinder.unBind(position)
        stopPulsating()
    }

    /**
     * Runs the base binding first, then shows a cached model at once or falls back to a loading
     * state that waits for one.
     */
    override fun bindView(position: Int, gameId: GameIdentifier, level: Int, theoryId: Int) {
        bindView(position, gameId, level)

        val theoryModel = sessionModel.getTheoryModel(theoryId)

        if (theoryModel != null) {
            setTheoryData(theoryModel, gameId, level)
        } else {
            setLoadingState(theoryId, gameId, level)
        }

        updatePulsating()
    }

    private fun setLoadingState(theoryId: Int, gameId: GameIdentifier, level: Int) {
        theoryDiamond.setLoadingState()
        titleLayout.text = "${resources.getString(R.string.LoadingLabel)}..."
        // The binder callback may fire off the main thread, so view updates are posted to the UI
        // thread. An animated update is ignored once the diamond already shows data. Otherwise the
        // model is read again, and if it is still null, setTheoryData shows the error state.
        sessionModel.lessonsUpdatedBinder.bind(position) {
            context.runOnUiThread {
                val (_, animated) = it
                if (animated && theoryDiamond.isOKState) {
                    return@runOnUiThread
                }
                setTheoryData(sessionModel.getTheoryModel(theoryId), gameId, level)
            }
        }
    }

    private fun setErrorState() {
        theoryDiamond.setErrorState()
        titleLayout.text = resources.getString(R.string.PriceUnavailable)
    }

    fun setTheoryData(theoryModel: TheoryModel?, gameId: GameIdentifier, level: Int) {
        if (theoryModel == null) {
            setErrorState()
            return
        }

        // Read before setOKState changes the diamond's state; the pulsating callback below pulses
        // only when this was true.
        val wasProperState = theoryDiamond.isInproperState
        theoryDiamond.setOKState()

        titleLayout.text = theoryModel.name
        // The locked flag is written onto the model itself and recomputed on every bind.
        theoryModel.locked = sessionModel.isTheoryLocked(theoryModel)

        theoryDiamond.applyGradient(sessionModel.getGradientByCategoryId(GameCategoryIdentifier.from(theoryModel.category_id)))

        // An unlocked theory gets its game-specific image; a locked one gets the members icon plus
        // the visible hint.
        if (!theoryModel.locked)
        {
            forMembersHint.visibility = View.INVISIBLE
            theoryDiamond.applyImage(sessionModel.getTheoryImage(gameId, level, GameCategoryIdentifier.from(theoryModel.category_id)))
        }
        else {
            forMembersHint.visibility = View.VISIBLE
            theoryDiamond.applyImage(R.drawable.ic_session_members_new)
        }

        checkmarkLayout.visibility = if (sessionModel.theoryIsCompleted(theoryModel.id)) View.VISIBLE else View.INVISIBLE

        // Each callback receives one card: any card that is not this one stops pulsing. For
        // example, when card A is passed, card B stops and card A pulses.
        sessionModel.pulsatingBinder.bind(position) {
            if (it != this) {
                stopPulsating()
            } else if (wasProperState) {
                pulsate()
            }
        }
        // Each bind replaces the click listener, so a tap always reports the most recently bound
        // model.
        theoryDiamond.layout.onClick { theoryHandler?.invoke(theoryModel) }
    }

    override fun pulsate() {
        // Starts a pulse only when no pulsing view exists, so repeated calls do not stack
        // animations.
        if (theoryDiamond.pulsatingView == null) {
            theoryDiamond.pulsate()
        }
    }

    override fun stopPulsating() {
        theoryDiamond.stopPulsating()
    }
}
