/*
 * Feeds a RecyclerView with session cards: game cards, theory cards and a trailing null entry that
 * stands for the end card (login or completion). On construction and on each nextCardIndex call it
 * rescans completion state, writing the completed-card count and first open index back into the
 * shared SessionModel. In onboarding mode only cards up to the first open one are shown, and later
 * ones are appended as they unlock. Otherwise every card plus the end card is shown at once. A
 * card's view type depends on the entry before it, and onCreateViewHolder maps each type to its
 * card view.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bellefen.development.magnustrainer.infrastructure.FontChangeCrawler
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.shared.ElevatedImageView
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel
import com.bellefen.development.magnustrainer.services.datamodels.TheoryModel

import unnamed.setClip

class SessionRecyclerAdapter(
        private val data: List<SessionData>,
        private val sessionModel: SessionModel,
        private val fontChangeCrawler: FontChangeCrawler,
        private val isOnboarding: Boolean,
        var isLoggedIn: Boolean,
        private var gameHandler: ((view: ElevatedImageView, gameId: GameIdentifier, level: Int) -> Unit)?,
        private var theoryHandler: ((theory: TheoryModel) -> Unit)?,
        private var exitHandler: (() -> Unit)?,
        private var loginEmailHandler: (() -> Unit)?,
        private var loginFacebookHandler: (() -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Entries actually shown; null marks the end card. In onboarding mode nextCardIndex appends to
     * this list.
     */
    private val adapterData: MutableList<SessionData?>

    init {
        // Always evaluated: it also updates the first open index and completed cards of the session model
        val newScrollPosition = getNewScrollPosition().first
        adapterData = if (isOnboarding) {
            // newScrollPosition is -1 when every card is done and null when the open index is
            // unchanged. With 5 cards, first open at 2 gives cards 0..2. All done gives lastIndex
            // 5, so all five cards plus a null end card. Unchanged gives 4, so all five cards and
            // no end card.
            var lastIndex = if (newScrollPosition == -1) data.size else newScrollPosition ?: data.size - 1
            if (lastIndex == 0) mutableListOf(data.firstOrNull()) else data.subList(0, minOf(lastIndex + 1, data.size)).toMutableList<SessionData?>().apply { if (lastIndex == data.size) add(null) }
        } else {
            data.toMutableList<SessionData?>().apply { this.add(null) }
        }
    }

    /**
     * Returns the first card still to play (-1 if none) and the completed count, which is also
     * stored in sessionModel. A theory card is open only when neither its theory nor its game is
     * done, but it counts as completed only by its theory.
     */
    private fun getFirstUncompletedIndex(): Pair<Int, Int> {
        var firstUncompletedIndex = -1
        var completedCards = 0
        for ((index, sessionCard) in data.withIndex()) {
            val gameCompleted = sessionModel.gameIsCompleted(sessionCard.gameId, sessionCard.level)
            val theoryId = sessionCard.theoryId
            if (theoryId != null) {
                val theoryCompleted = sessionModel.theoryIsCompleted(theoryId)
                if (!theoryCompleted && !gameCompleted && firstUncompletedIndex == -1) {
                    firstUncompletedIndex = index
                }
                if (theoryCompleted) {
                    completedCards++
                }
            } else {
                if (!gameCompleted && firstUncompletedIndex == -1) {
                    firstUncompletedIndex = index
                }
                if (gameCompleted) {
                    completedCards++
                }
            }
        }
        sessionModel.completedCards = completedCards
        return Pair(firstUncompletedIndex, completedCards)
    }

    /**
     * Yields null when the first open index has not moved; otherwise it yields the new index,
     * which is saved to sessionModel.
     */
    private fun getNewScrollPosition(): Pair<Int?, Int> {
        val (newPosition, completedCards) = getFirstUncompletedIndex()
        if (newPosition == sessionModel.firstOpenIndex) {
            return Pair(null, completedCards)
        } else {
            sessionModel.firstOpenIndex = newPosition
            return Pair(sessionModel.firstOpenIndex, completedCards)
        }
    }

    /**
     * Returns the previous first open index and the position to scroll to, or null if nothing
     * moved. The old values are read before getNewScrollPosition overwrites them.
     */
    fun nextCardIndex(): Pair<Int, Int?> {
        val completedCards = sessionModel.completedCards
        var firstOpenIndex = sessionModel.firstOpenIndex
        var (newScrollPosition, newCompletedCards) = getNewScrollPosition()
        if (isOnboarding) {
            val lastIndex = if (newScrollPosition == -1) data.size else newScrollPosition
            if (lastIndex != null && firstOpenIndex < lastIndex) {
                // Adds only indices past the current end. With cards 0..1 shown and the index
                // moving from 1 to 3, this adds 2 and 3. When all cards are done, lastIndex is
                // data.size, so getOrNull gives null and the end card is added.
                for (i in firstOpenIndex..lastIndex) {
                    if (i < adapterData.size) continue
                    adapterData.add(data.getOrNull(i))
                }
                notifyDataSetChanged()
                return Pair(firstOpenIndex, lastIndex)
            }
        } else {
            // No entries are added here, so only a changed completed count needs a refresh. A
            // result of -1 scrolls to the end card in the last slot.
            if (completedCards != newCompletedCards) {
                notifyDataSetChanged()
            }
            return Pair(firstOpenIndex, if (newScrollPosition == -1) adapterData.size - 1 else newScrollPosition)
        }
        return Pair(firstOpenIndex, null)
    }

    /**
     * Starts the pulse on the card at the model's pulsate position and records it in the binder;
     * with no position the binder is cleared.
     */
    private fun updatePulsating(position: Int, sessionView: SessionCardView) {
        val newPosition = sessionModel.pulsatePosition
        if (newPosition != null) {
            if (newPosition == position) {
                sessionModel.pulsatingBinder.set(sessionView)
                sessionView.pulsate()
            }
        } else {
            sessionModel.pulsatingBinder.set(null)
        }
    }

    fun cleanUp() {
        // Read before clearing, since itemCount is adapterData.size and would drop to zero.
        val itemCount = itemCount
        adapterData.apply {
            clear()
        }
        notifyItemRangeRemoved(0, itemCount)
    }

    override fun getItemCount() = adapterData.size

    override fun getItemViewType(position: Int): Int {
        // The previous entry picks the variant: game, theory, theory, game gives GAME, THEORY,
        // THEORY_MIDDLE, GAME_THEORY.
        val item = adapterData[position] ?: return SessionViewType.ITEM_COMPLETION.id
        val nextItem = adapterData.getOrNull(position - 1)
        return item.run {
            theoryId?.let {
                if (nextItem?.theoryId != null) {
                    SessionViewType.ITEM_THEORY_MIDDLE.id
                } else {
                    SessionViewType.ITEM_THEORY.id
                }
            } ?: run {
                if (nextItem?.theoryId != null) {
                    SessionViewType.ITEM_GAME_THEORY.id
                } else {
                    SessionViewType.ITEM_GAME.id
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, index: Int) {
        when (val adapterItem = holder as? ViewHolder) {
            is ViewHolder -> {
                adapterData[index].let { item ->
                    when {
                        // The end card receives the full card list, not just the shown entries.
                        item == null -> adapterItem.bindCompletion(index, data)
                        item.theoryId != null -> adapterItem.bindTheory(index, item.gameId, item.level, item.theoryId)
                        else -> adapterItem.bindGame(index, item.gameId, item.level)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The !! throws if the id matches no SessionViewType.
        val type = SessionViewType.getType(viewType)!!
        parent.setClip(false)
        val gameView = when (type) {
            SessionViewType.ITEM_GAME,
            SessionViewType.ITEM_GAME_THEORY -> SessionGameView(
                    parent.context, sessionModel, type, gameHandler)
            SessionViewType.ITEM_THEORY,
            SessionViewType.ITEM_THEORY_MIDDLE -> SessionTheoryView(
                    parent.context, sessionModel, type, theoryHandler)
            // isLoggedIn is read only when a holder is created, so changing it affects only
            // holders created later.
            SessionViewType.ITEM_COMPLETION -> when (isLoggedIn) {
                false -> SessionOnboardingView(parent.context, sessionModel, type,
                        loginEmailHandler, loginFacebookHandler)
                else -> SessionCompletionView(parent.context, sessionModel, type, exitHandler)
            }
        }
        // Each card view must be a ViewGroup, or this cast throws.
        fontChangeCrawler.replaceFonts(gameView as ViewGroup)
        return ViewHolder(gameView)
    }

    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        (holder.itemView as? SessionCardView)?.apply {
            // An empty list means cleanUp has run, and the card is told so.
            cleanUp(adapterData.isEmpty())
        }
    }

    class ViewHolder(val view: SessionCardView) : RecyclerView.ViewHolder(view) {

        fun bindTheory(position: Int, gameId: GameIdentifier, level: Int, theoryId: Int) {
            view.bindView(position, gameId, level, theoryId)
        }
        fun bindGame(position: Int, gameId: GameIdentifier, level: Int) {
            view.bindView(position, gameId, level)
        }
        fun bindCompletion(position: Int, gameData: List<SessionData>) {
            view.bindView(position, gameData)
        }
    }
}
