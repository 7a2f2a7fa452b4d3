/*
 * Builds the session screen for one game collection: a gradient frame with a nav bar, a title or
 * onboarding dialog bubble, and a horizontal snapping carousel of lesson and game cards. Card taps
 * pass through a one-shot interaction gate. A lesson opens directly, while a game card is cloned,
 * the background blurred, and the clone animated to fill the screen before the fragment enters the
 * game. animateFromGame reverses that animation, and its end listener removes the blur and clone,
 * reopens the gate and scrolls to any pending card. The lateinit sessionFragment and
 * sessionRecyclerView are set in createView, so methods using them need createView to have run
 * first.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.Handler
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.getAppScreenSize
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.remove
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.models.GameIdentifier
import com.bellefen.development.magnustrainer.screens.shared.ElevatedImageView
import com.bellefen.development.magnustrainer.screens.shared.getMagnusDialogBubble
import com.bellefen.development.magnustrainer.screens.shared.MagnusDialogBubbleModel
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionData
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerAdapter
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler.SessionRecyclerView

import io.codetail.widget.RevealFrameLayout

import jp.wasabeef.blurry.Blurry

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.toast
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import unnamed.setClip

class SessionFragmentUI(model: SessionModel) : AnkoComponent<SessionFragment> {

    private val sessionModel: SessionModel = model
    private val gameCollection: GameCollectionModel = model.gameCollection
    /**
     * Pending carousel target, set by cardWasClosed or animateToCard(pos) and cleared once the
     * delayed scroll runs.
     */
    private var animateToPosition: Int? = null

    private lateinit var sessionRecyclerView: SessionRecyclerView
    /**
     * Screen-filling clone of the tapped card, kept until the exit animation ends so it can be
     * removed from its parent.
     */
    private var expandingView: ElevatedImageView? = null
    /**
     * Kept so animateFromGame can reverse the game transition; null means there is nothing to
     * undo.
     */
    private var gameAnimator: AnimatorSet? = null
    lateinit var mainLayout: FrameLayout
    /**
     * Interaction gate, closed by getInteractionIsAllowed and reopened by exitGameListener,
     * fromLostAllLives and fromTheory. The layout manager also returns it from
     * canScrollHorizontally, so the carousel cannot be swiped while it is false.
     */
    private var canInteract: Boolean = true

    private lateinit var sessionFragment: SessionFragment

    /**
     * Evaluated once, on first access, which calls isOnboarding and so needs sessionFragment to be
     * set; the bubble or null then stays fixed.
     */
    private val onboardingBubble: MagnusDialogBubbleModel? by lazy {
        if (isOnboarding()) MagnusDialogBubbleModel() else null
    }

    private fun isLoggedIn() = sessionFragment.sessionTracker.isLoggedIn()

    /**
     * True only when the collection is the starter collection and the course manager reports
     * onboarding.
     */
    private fun isOnboarding() = if (sessionModel.gameCollection.isStarterCollection && sessionFragment.courseManager.isOnboarding()) true else false

    /**
     * The first call closes the gate and returns true; later calls return null until canInteract
     * is reset. Callers use ?: return, so a second tap while busy is dropped. It never returns
     * false.
     */
    private fun getInteractionIsAllowed(): Boolean? {

        return if (canInteract) {
            canInteract = false
            true
        } else {
            null
        }

    }

    /**
     * A non-null pos replaces the pending target, otherwise an earlier target (for example from
     * cardWasClosed) is used; with no target nothing is posted. Handler() binds to the calling
     * thread's looper.
     */
    private fun animateToCard(delay: Long = 0, pos: Int? = null) {

        if (pos != null) animateToPosition = pos

        animateToPosition?.let {
            Handler().postDelayed({
                sessionRecyclerView.smoothScrollToPosition(it)
                animateToPosition = null
            }, delay)
        }

    }

    /**
     * Only a successful login changes anything. The adapter flag is set and only the last item is
     * rebound, e.g. position 6 of 7 items.
     */
    fun attemptedLogin(loggedIn: Boolean) {

        if (!loggedIn) return

        (sessionRecyclerView.adapter as? SessionRecyclerAdapter)?.let {
            it.isLoggedIn = true
            it.notifyItemChanged(it.itemCount - 1)
        }

    }

    /**
     * Uses plain as casts, which throw if the layout manager or adapter are of another type.
     */
    fun cleanUp() {

        (sessionRecyclerView.layoutManager as LinearLayoutManager).recycleChildrenOnDetach = true
        (sessionRecyclerView.adapter as SessionRecyclerAdapter).cleanUp()

    }

    /**
     * The getter builds a new listener on each access. On end it removes the blur, drops the
     * animator and clone, reopens the gate, ends the fragment's blocking and then scrolls to any
     * pending card.
     */
    private val exitGameListener
        get() = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                Blurry.delete(mainLayout)
                gameAnimator?.remove()
                gameAnimator = null
                expandingView?.removeFromSuperview()
                expandingView = null
                canInteract = true
                sessionFragment.stopBlocking()
                animateToCard()
            }
        }

    /**
     * The clone starts at the card's window position and moves so its centre lands on the screen
     * centre while scaling to screen size. Example: screen width 1080 and card width 540 give
     * translationX 270 and scaleX 2, so the clone spans 0 to 1080; the corner radius goes to 0 at
     * the same time.
     */
    internal fun animateToGame(img: ElevatedImageView, ctx: Context, gameId: GameIdentifier, level: Int, screenSize: Point) {

        val location = IntArray(2)
        img.getLocationInWindow(location)

        val x: Float = location[0].toFloat()
        val y: Float = location[1].toFloat()
        val targetX: Float = screenSize.x.toFloat()
        val targetY: Float = screenSize.y.toFloat()

        try {
            // The blur is drawn onto mainLayout and is removed by Blurry.delete in
            // exitGameListener.
            Blurry.with(mainLayout.context).radius(25).sampling(2).onto(mainLayout)
        } catch (e: Error) {
            // The blur is optional; the animation goes on without it
        }

        val newImage = img.copy()
        newImage.x = x
        newImage.y = y
        mainLayout.addView(newImage)

        // Assumes the card image uses a RoundedBitmapDrawable, whose cornerRadius property is
        // animated below.
        val drawable = newImage.drawable as RoundedBitmapDrawable

        val shadowAnimator = ObjectAnimator.ofPropertyValuesHolder(drawable, PropertyValuesHolder.ofFloat("cornerRadius", drawable.cornerRadius, 0f))

        val cardAnimator = ObjectAnimator.ofPropertyValuesHolder(newImage,
                PropertyValuesHolder.ofFloat("translationX", ((targetX - img.width) / 2f)),
                PropertyValuesHolder.ofFloat("translationY", ((targetY - img.height) / 2f)))

        val cardSizeAnimator = ObjectAnimator.ofPropertyValuesHolder(newImage,
                PropertyValuesHolder.ofFloat("scaleX", targetX / img.width),
                PropertyValuesHolder.ofFloat("scaleY", targetY / img.height))

        gameAnimator = AnimatorSet()
        gameAnimator?.apply {
            duration = SessionFragment.gameCardAnimationDuration
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Clearing the listeners here keeps enterGame from firing again when this same
                    // set is later reversed.
                    gameAnimator?.removeAllListeners()
                    sessionFragment.enterGame(ctx, gameId, level)
                }
            })
            play(cardAnimator).with(shadowAnimator).with(cardSizeAnimator)
        }
        gameAnimator?.start()
        expandingView = newImage

    }

    /**
     * Returns false when no game transition is recorded, or on older APIs when the set has no
     * children; otherwise it starts the reverse and returns true. On older APIs each child is
     * reversed on its own and only the first carries the exit listener; the set's duration was
     * applied to every child, so they end together.
     */
    fun animateFromGame(): Boolean {

        gameAnimator?.let {

            // AnimatorSet.reverse() is only available from API 26
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {

                val first = it.childAnimations.firstOrNull() ?: return false
                first.addListener(exitGameListener)
                it.childAnimations.forEach { a -> (a as ObjectAnimator).reverse() }

            } else {

                it.addListener(exitGameListener)
                it.reverse()

            }

            return true

        }

        return false

    }

    /**
     * Only reopens the gate, without the scroll that fromTheory schedules.
     */
    fun fromLostAllLives() {
        canInteract = true
    }

    /**
     * Scrolls to any pending card after 250 ms.
     */
    fun fromTheory() {
        canInteract = true
        animateToCard(250)
    }

    /**
     * Only records the second value of nextCardIndex as the pending target; the scroll happens on
     * the next animateToCard call.
     */
    fun cardWasClosed() {
        val nextIndex = (sessionRecyclerView.adapter as SessionRecyclerAdapter).nextCardIndex()
        animateToPosition = nextIndex.second
    }

    /**
     * Positions 0 to 3 map to the first four steps and any other position to step 5. It does
     * nothing when there is no bubble.
     */
    fun onboardingSetText(ctx: Context, position: Int) {

        onboardingBubble?.description?.set(when (position) {
            0 -> ctx.resources.getString(R.string.OnboardingDialogStep1)
            1 -> ctx.resources.getString(R.string.OnboardingDialogStep2)
            2 -> ctx.resources.getString(R.string.OnboardingDialogStep3)
            3 -> ctx.resources.getString(R.string.OnboardingDialogStep4)
            else -> ctx.resources.getString(R.string.OnboardingDialogStep5)
        })

    }

    override fun createView(ui: AnkoContext<SessionFragment>): View {

        val layout = RevealFrameLayout(ui.ctx)

        ui.apply {

            // Set first, because isOnboarding, the lazy bubble and the adapter callbacks all read
            // it.
            sessionFragment = ui.owner

            // Computed once, so the adapter, the snap helper and the starting text agree.
            val onboarding = isOnboarding()

            mainLayout = frameLayout {
                id = R.id.session_container
                background = sessionModel.getGradientByCollection(gameCollection)
                // Makes the container consume touches instead of letting them reach views beneath
                // it.
                isClickable = true

                verticalLayout {
                    setClip(false)

                    // Vertical gradient from transparent at the top to black at alpha 114 (255 *
                    // 0.45 truncated) at the bottom.
                    backgroundDrawable = GradientDrawable().apply {
                        colors = IntArray(2) { index ->
                            when (index) {
                                0 -> Color.TRANSPARENT
                                else -> Color.argb((255 * 0.45).toInt(), 0, 0, 0)
                            }
                        }
                        orientation = GradientDrawable.Orientation.TOP_BOTTOM
                    }


                    ui.owner.attachNavBar(this)

                    // First access of the lazy bubble happens here.
                    if (onboardingBubble != null) {
                        val view = getMagnusDialogBubble(context, onboardingBubble!!)
                        view.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = hdip(9)
                            gravity = Gravity.CENTER_HORIZONTAL
                        }
                        addView(view)
                    } else {
                        val sessionTitle = gameCollection.sessionTitle
                        val view = TextView(ContextThemeWrapper(context, R.style.InputLabelNormalText)).apply {
                            text = sessionTitle.toUpperCase()
                        }
                        addView(view)
                        view.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            gravity = Gravity.CENTER_HORIZONTAL
                            topMargin = hdip(resources.getInteger(R.integer.session_title_top_margin))
                        }
                    }

                    // Flattens the collection: each game level adds one entry per kept lesson id,
                    // then one game entry with a null lesson. For example, lessons [a, b] with b
                    // unpublished give entries a and then the game. A lesson id with no theory
                    // model is still added.
                    val gameLevels: MutableList<SessionData> = mutableListOf()

                    gameCollection.gameLevels.forEach {
                        val (identifier, level, lessonIds) = it
                        lessonIds.forEach id@{ id ->
                            val model = sessionModel.getTheoryModel(id)
                            if (model != null && !model.published) {
                                ui.owner.trackTheoryError(id, unpublished = true)
                                return@id
                            }
                            gameLevels += SessionData(identifier, level, id)
                        }
                        gameLevels += SessionData(identifier, level, null)
                    }

                    // The five lambdas handle, in order, a game card tap, a lesson tap, back
                    // navigation, email login and Facebook login.
                    sessionRecyclerView = SessionRecyclerView(context, !isLoggedIn()).apply {
                        layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                            topMargin = hdip(resources.getInteger(R.integer.session_title_bottom_margin))
                            height = hdip(resources.getInteger(R.integer.session_card_height))
                            width = matchParent
                        }
                        adapter = SessionRecyclerAdapter(gameLevels, sessionModel, sessionFragment.fontChangeCrawler, onboarding, isLoggedIn(), { img, gameId, level ->

                            if (getInteractionIsAllowed() ?: return@SessionRecyclerAdapter) {

                                // The gate is already closed here, and only fromLostAllLives
                                // reopens it on this path.
                                if (!sessionFragment.lives.canPlay) {
                                    sessionFragment.lostAllLives()
                                    return@SessionRecyclerAdapter
                                }

                                // Blocking is asked for twice the card animation duration.
                                sessionFragment.startBlocking(SessionFragment.gameCardAnimationDuration * 2)

                                animateToGame(img, ui.ctx.applicationContext, gameId, level, ui.getAppScreenSize())
                            }

                        }, { _theoryModel ->

                            if (_theoryModel.intro_text.isNullOrEmpty()) {
                                // A lesson with empty intro text is reported instead of opened.
                                // The gate is not touched on this branch, so interaction stays
                                // allowed.
                                toast("Something went wrong with this lesson, sending report...")
                                sessionFragment.trackTheoryError(_theoryModel.id, unpublished = false)
                            } else {
                                if (getInteractionIsAllowed() ?: return@SessionRecyclerAdapter) sessionFragment.enterTheory(_theoryModel)
                            }

                        }, {
                            if (getInteractionIsAllowed() ?: return@SessionRecyclerAdapter)  sessionFragment.navigateBack()
                        }, {
                            sessionFragment.loginWithEmail()
                        }, {
                            sessionFragment.loginWithFacebook()
                        })

                        // Smooth scrolls use 125 / densityDpi ms per pixel. At 480 dpi that is
                        // about 0.26 ms per pixel, so 1000 px take roughly 260 ms.
                        layoutManager = object : LinearLayoutManager(ui.ctx, LinearLayoutManager.HORIZONTAL, false) {
                            override fun canScrollHorizontally(): Boolean = canInteract
                            override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
                                val smoothScroller = object : LinearSmoothScroller(context) {
                                    override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics?): Float {
                                        if (displayMetrics == null) return super.calculateSpeedPerPixel(null)
                                        return 125f / displayMetrics.densityDpi
                                    }
                                }
                                smoothScroller.targetPosition = position
                                startSmoothScroll(smoothScroller)
                            }
                        }

                        val snapHelper = object : LinearSnapHelper() {

                            // During onboarding the bubble text follows the adapter position of
                            // each snapped view, and an index below 0 (no position) is skipped.
                            override fun findSnapView(layoutManager: RecyclerView.LayoutManager?): View? {
                                val view = super.findSnapView(layoutManager)
                                if (onboarding && view != null) {
                                    val index = sessionRecyclerView.getChildAdapterPosition(view)
                                    if (index >= 0) onboardingSetText(context, index)
                                }
                                return view
                            }

                        }

                        snapHelper.attachToRecyclerView(this)

                        // Jumps to the saved start position without animation, and onboarding text
                        // starts there, or at 0 when there is no saved position.
                        val startPosition = sessionModel.startPosition?.let {
                            scrollToPosition(it)
                            it
                        }

                        if (onboarding) {
                            onboardingSetText(context, startPosition ?: 0)
                        }

                    }

                    addView(sessionRecyclerView)
                }
            }

        }

        // mainLayout is wrapped in a RevealFrameLayout, which becomes the root view.
        layout.addView(mainLayout)
        return layout

    }

}
