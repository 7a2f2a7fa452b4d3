/*
 * A base card view for the session list that fixes its own size from integer resources converted
 * with wdip/hdip. Its init block calls setup() first, then sets its layout params, then builds the
 * inner cardView by running setupLayout(). Subclasses fill in those two hooks and the bind,
 * pulsate and cleanUp methods. The bindView overloads record the position, game and level that
 * pathColor and updatePulsating read.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.relativeLayout

import unnamed.clip

abstract class
SessionCardView(ctx: Context, val sessionModel: SessionModel, val viewType: SessionViewType) : RelativeLayout(ctx) {
    lateinit var cardView: RelativeLayout
    open val cardWidth = wdip(resources.getInteger(R.integer.session_card_width))
    val cardHeight = hdip(resources.getInteger(R.integer.session_card_height))
    open val sideMargin = wdip(resources.getInteger(R.integer.session_left_offset)) / 2
    // Card width plus a margin on each side; e.g. card 300 and offset 40 give sideMargin 20 and
    // fullWidth 340.
    open val fullWidth get() = (cardWidth + 2 * sideMargin)
    var position = -1
    var gameId: GameIdentifier? = null
    var level: Int? = null

    // Null until a bindView with a game has run, because it depends on gameId.
    val pathColor: Int? get() {
        return gameId?.let {
            ContextCompat.getColor(context, sessionModel.getPathColor(it)) }
        }

    init {
        // Runs before layoutParams and setupLayout, so subclasses can create the state their
        // layout needs in setup.
        setup()
        layoutParams = RelativeLayout.LayoutParams(fullWidth, cardHeight)
        clip = false
        cardView = relativeLayout {
            clip = false
            setupLayout()
        }
    }

    open fun setup() {}
    open fun _RelativeLayout.setupLayout() {}

    // theoryId is dropped here; subclasses that need it override this overload.
    open fun bindView(pos: Int, gameId: GameIdentifier, level: Int, theoryId: Int) {
        bindView(pos, gameId, level)
    }

    open fun bindView(pos: Int, gameId: GameIdentifier, level: Int) {
        position = pos
        this.gameId = gameId
        this.level = level
    }

    open fun bindView(pos: Int, completionData: List<SessionData>) {
        position = pos
    }

    open fun pulsate() {
    }

    open fun stopPulsating() {
    }

    // Only a card whose position equals pulsatePosition registers itself and pulses. A null
    // pulsatePosition clears the binder, and any other position leaves it as it is.
    fun updatePulsating() {
        sessionModel.pulsatePosition?.let {
            if (it == position) {
                sessionModel.pulsatingBinder.set(this)
                pulsate()
            }
        }
            ?: run {
                sessionModel.pulsatingBinder.set(null)
            }
    }

    open fun cleanUp(isExitingSession: Boolean) {}
}
