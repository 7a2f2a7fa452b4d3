/*
 * Builds the scrollable screen for one course difficulty: a header with a title, a description and
 * a next-difficulty button, then a zigzag chain of circles, one per game collection delivered by
 * the course model. createView reads the screen size, lays out the header and binds to the course
 * data; each emission clears the old circles with reset and redraws them through circle, which
 * appends to drawnElements and links neighbours with path views. Open and completion callbacks on
 * each CircleViewModel recolor the circle, move courseModel.currentIndex and keep the scroll
 * centred on the current circle. fromSession, softReset and localize act on circles already drawn,
 * so they only do something after createView has run and data has arrived.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.util.DisplayMetrics
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.children

import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.infrastructure.loadResource
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.models.GameCollectionModel
import com.bellefen.development.magnustrainer.screens.shared.CurriculumButtonPathView
import com.bellefen.development.magnustrainer.screens.shared.CurriculumPathView
import com.bellefen.development.magnustrainer.screens.shared.PathView
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionFragment

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.sameRight
import org.jetbrains.anko.sameTop
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.sdk27.coroutines.onClick

import unnamed.setClip

import me.everything.android.ui.overscroll.IOverScrollDecor
import me.everything.android.ui.overscroll.IOverScrollUpdateListener
import me.everything.android.ui.overscroll.VerticalOverScrollBounceEffectDecorator
import me.everything.android.ui.overscroll.adapters.ScrollViewOverScrollDecorAdapter

/**
 * Anko component that draws the circle chain for one CourseModel and forwards taps to the owning
 * CourseDifficultyTabFragment through the AnkoContext saved in createView.
 */
class CourseDifficultyTabUI(model: CourseModel) : AnkoComponent<CourseDifficultyTabFragment> {
    internal val courseModel = model

    /**
     * Filled from the display metrics in createView; until then both are 0, so topOffset and every
     * half-width computed earlier come out as 0.
     */
    private var screenHeight = 0
    private var screenWidth = 0

    lateinit var mainLayout: LinearLayout
    internal var courseImage: ImageView? = null
    var title: TextView? = null
    var body: TextView? = null
    var nextButton: RoundedButton? = null
    var scrollLayout: ScrollView? = null
    private lateinit var ankoContext: AnkoContext<CourseDifficultyTabFragment>

    /**
     * Circles in drawing order, and courseModel.currentIndex indexes into this list. The bind loop
     * takes models from the end, so index 0 is the last model at the top and the first model is
     * the last element, drawn at the bottom.
     */
    var drawnElements = mutableListOf<CircleViewData>()
    /**
     * Connector views between circles, kept so reset can detach them; cleared together with
     * drawnElements.
     */
    var paths = mutableListOf<PathView>()

    /**
     * Id of the zero-height spacer created in createView; Left and Right circles anchor to its two
     * sides.
     */
    private val topIndex = R.id.top_index

    /**
     * Durations in milliseconds; the two pulsating values also set circleOpenedAnimationDuration.
     */
    private val nextCircleAnimationDuration = 750L
    private val pulsatingExpandDuration = 1700L
    private val pulsatingFadeDuration = 2000L

    /**
     * Next id for a collection whose title is not a number; reset puts it back to 1 before each
     * redraw.
     */
    var basicIndex = 1

    /**
     * Numeric titles are shifted past the basic range: with numBasicCollections 10, title "3"
     * gives id 13. Any other title takes basicIndex and then increments it, so the first such
     * circles get 1, 2, 3 in drawing order.
     */
    private fun getElementId(element: GameCollectionModel): Int =
        if (element.title.toIntOrNull() != null) {
            courseModel.numBasicCollections + element.title.toInt()
        } else basicIndex.also { basicIndex++ }

    /**
     * Example: a 1500 px tall screen gives 200.0. Used as the negative top margin of the
     * background image and as the overscroll translation limit.
     */
    private val topOffset: Double
        get() = screenHeight / 7.5

    /**
     * 1700 + 2000 - 700 = 3000 ms for the open animation started in fromSession.
     */
    private val circleOpenedAnimationDuration: Long
        get() = pulsatingExpandDuration + pulsatingFadeDuration - 700

    //Pulsating
    fun removePulsating() {
        // Applies to every drawn circle; reset calls this before it detaches the views.
        drawnElements.forEach { element ->
            element.removePulsating()
        }
    }

    //Scrolling
    private val currentScrollOffset: Pair<Int, Boolean>?
        get() {
            // Target scrollY that centres the current circle: y - scrollHeight/2 + circleHeight/2,
            // e.g. 1200 - 800/2 + 160/2 = 880. The flag records whether the scroll view can still
            // move in the direction of the gap from its present scrollY. Null when there is no
            // scroll view or no circle at currentIndex.
            return scrollLayout?.let {
                drawnElements.getOrNull(courseModel.currentIndex)?.let {
                    val rect = it.layout
                    val to = rect.y.toInt() - (scrollLayout!!.height / 2) + (rect.height / 2)
                    val isScrollable =
                        scrollLayout?.canScrollVertically(to - scrollLayout!!.scrollY) == true
                    to to isScrollable
                }
            }
        }

    internal fun updateScrollOffset(view: View) {
        // Deferred to the next animation frame so the circle has been laid out and its y and
        // height are real values rather than 0.
        view.postOnAnimation {
            updateScrollOffset()
        }
    }

    /**
     * Jumps without animation, and only when the scroll view reports it can move toward the
     * target.
     */
    private fun updateScrollOffset() {
        currentScrollOffset?.also {
            if (it.second) {
                scrollLayout?.scrollY = it.first
            }
        }
    }

    /**
     * completion receives true when the animation ends, false when the target cannot be scrolled
     * to, and null when there is no circle at currentIndex. If scrollLayout is null, completion is
     * never called.
     */
    private fun scrollToCurrentCircle(duration: Long, completion: (Boolean?) -> Unit = { _ -> }) {
        scrollLayout?.also { scrollView ->
            currentScrollOffset?.also { tuple ->
                if (tuple.second) {
                    // Animates the scrollY property by name through ObjectAnimator, so the scroll
                    // view moves smoothly over the given duration.
                    ObjectAnimator.ofInt(scrollView, "scrollY", tuple.first).apply {
                        this.duration = duration
                        interpolator = AccelerateDecelerateInterpolator()
                        addListener(object : AnimatorListenerAdapter() {
                            override fun onAnimationEnd(animation: Animator) {
                                super.onAnimationEnd(animation)
                                completion(true)
                            }
                        })
                        start()
                    }
                } else {
                    completion(false)
                }
            } ?: completion(null)
        }
    }

    fun fromSession(continueButtonPressed: Boolean) {
        // Acts only when a circle opened since the last sync; the open callback in circle leaves
        // lastIndex behind for Played and Traverse, which is what makes this run.
        if (courseModel.lastIndex != courseModel.currentIndex) {
            // Synced before scrolling so repeated calls do not animate the same circle twice.
            courseModel.lastIndex = courseModel.currentIndex
            // The circle is animated after the scroll finishes, whatever completion value arrives,
            // so the user sees it open on screen.
            scrollToCurrentCircle(nextCircleAnimationDuration) {
                drawnElements.getOrNull(courseModel.currentIndex)?.apply {
                    startPulsating()
                    animateOpenNewCircle(
                        courseModel.getGradient(this.model.gameCollectionModel),
                        circleOpenedAnimationDuration
                    )
                }
            }
        }
    }

    /**
     * Places the receiving params below the circle at index; when that index has no circle, for
     * example for the very first circle, it falls back to below the next-difficulty button.
     */
    private fun RelativeLayout.LayoutParams.putBelow(
        index: Int = drawnElements.size - 1
    ) {
        val layout = drawnElements.getOrNull(index)?.layout
        if (layout == null) {
            addRule(RelativeLayout.BELOW, R.id.course_next_difficulty_button)
        } else {
            below(layout)
        }
    }

    //Drawing
    internal fun circle(parent: _RelativeLayout, circleModel: CircleViewModel, isStarterCircle: Boolean = false, isSecondSession: Boolean = false): CircleViewData {

        // Same diameter for the gradient view and the circle container, so the gradient fills the
        // circle exactly.
        val diameter = parent.wdip(parent.resources.getInteger(R.integer.sc_diameter))
        val collectionModel = circleModel.gameCollectionModel
        val idForElement = getElementId(collectionModel)
        val position = circleModel.position
        // Equals the index this circle will take in drawnElements, because it is appended at the
        // end of this method.
        val previousIndex = drawnElements.lastIndex + 1
        val gradientBackgroundView = CircleDrawableView(parent.context).apply {
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                width = diameter
                height = width
            }
        }

        val imageView = ImageView(parent.context).apply {
            // Int.MIN_VALUE is passed as the second argument to loadResource exactly as the code
            // does; its meaning lives in loadResource.
            loadResource(courseModel.getCircleImage(collectionModel), Int.MIN_VALUE)
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }
        val layout = parent.relativeLayout {
            // The id lets the path views, the label and the checkmark below reference this circle
            // in RelativeLayout rules.
            id = idForElement
            setClip(false)
            isClickable = true
            addView(gradientBackgroundView)
            addView(imageView)
            // Runs whenever the model reports a state change. A Played event keeps the current
            // colours, and a locked state switches to the locked gradient with the image dimmed to
            // 0.4.
            circleModel.onOpen { isOpen, traverse ->
                when {
                    isOpen -> {
                        if (traverse != CompletedProtocol.Played) {
                            gradientBackgroundView.updateDrawable(courseModel.getGradient(collectionModel))
                            imageView.alpha = 1.0f
                        }
                        when {
                            // currentIndex only moves to smaller indices, toward the top of the
                            // chain: with currentIndex 5, opening the circle at index 3 sets it to
                            // 3 and reports the title for completion tracking, while opening index
                            // 6 changes nothing.
                            previousIndex < courseModel.currentIndex -> {
                                ankoContext.owner.updateCurriculumCompletionTracking(circleModel.gameCollectionModel.title)
                                Ln.e("CourseDifficultyTabUI", "New circle ${circleModel.gameCollectionModel.title}")
                                courseModel.currentIndex = previousIndex
                                if (traverse == CompletedProtocol.Update) {
                                    // Only Update events scroll right away; other events leave the
                                    // scrolling to fromSession or the starter circle.
                                    updateScrollOffset(this)
                                }
                                // For Played and Traverse, lastIndex stays behind currentIndex so
                                // the next fromSession call scrolls to and animates this circle.
                                if (traverse != CompletedProtocol.Played && traverse != CompletedProtocol.Traverse) {
                                    courseModel.lastIndex = courseModel.currentIndex
                                }
                            }
                        }
                    }
                    else -> {
                        gradientBackgroundView.updateDrawable(courseModel.getLockedGradient())
                        imageView.alpha = 0.4f
                    }
                }
            }

            if (isStarterCircle) {
                // The starter circle is the last one drawn, so scrolling after its layout centres
                // the view on the first session.
                updateScrollOffset(this)
            }

            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                when (position) {
                    CirclePosition.Left -> {
                        // A Left circle is drawn right after its Right partner, so size - 2 is the
                        // circle above the pair and both share the same row.
                        putBelow(drawnElements.size - 2)
                        // LEFT_OF the spacer puts the circle in the left half; RIGHT_OF below puts
                        // it in the right half.
                        addRule(RelativeLayout.LEFT_OF, topIndex)
                    }
                    CirclePosition.Center -> {
                        putBelow()
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    CirclePosition.Right -> {
                        putBelow()
                        addRule(RelativeLayout.RIGHT_OF, topIndex)
                    }
                }
                topMargin = parent.hdip(parent.resources.getInteger(R.integer.sc_top_margin))
                width = diameter
                height = width
            }
        }

        // Connects the previously drawn circle (topElement) to this one; skipped for the first
        // circle because nothing is drawn yet.
        drawnElements.lastOrNull()?.apply {
            val modelForPathElement = model
            val topElement = this.layout
            // Only when exactly one circle exists and the button is visible (not Hard): a
            // connector from the button down to that first circle, aligned to its right and bottom
            // edges and starting at mid-screen.
            if (drawnElements.size == 1 && courseModel.course != CurriculumDifficulty.Hard) {
                val path = CurriculumButtonPathView(parent.context).apply {
                    layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        topMargin =
                            -parent.hdip(parent.resources.getInteger(R.integer.sc_button_bottom_margin))
                        addRule(
                            RelativeLayout.BELOW,
                            R.id.course_next_difficulty_button
                        )
                        leftMargin = screenWidth / 2
                        sameRight(topElement)
                        sameBottom(topElement)
                    }
                }
                // Inserted at index 0 so paths sit behind circles and labels.
                parent.addView(path, 0)
                paths.add(path)
            }

            // Spans the box from the previous circle's top to this circle's bottom; the horizontal
            // edges depend on which side this circle sits on, and the view gets both positions to
            // draw between them.
            val bottomPathView = CurriculumPathView(parent.context, position, modelForPathElement.position).apply {
                layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                    when (position) {
                        CirclePosition.Left -> {
                            addRule(RelativeLayout.ALIGN_LEFT, idForElement)
                            sameRight(topElement)
                        }
                        CirclePosition.Center -> {
                            sameLeft(topElement)
                            addRule(RelativeLayout.ALIGN_RIGHT, idForElement)
                        }
                        CirclePosition.Right -> {
                            sameLeft(topElement)
                            addRule(RelativeLayout.ALIGN_RIGHT, idForElement)
                        }
                    }
                    sameTop(topElement)
                    addRule(RelativeLayout.ALIGN_BOTTOM, idForElement)
                }
            }
            parent.addView(bottomPathView, 0)
            paths.add(bottomPathView)
        }

        val textLabelLayout = parent.relativeLayout {
            // The label is created with its style applied as a theme
            val textView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                .newInstance(ContextThemeWrapper(context, R.style.InputLabelNormalText))
            textView.text = collectionModel.sessionTitle
            addView(textView)
            // White when the session is open, medium grey when locked.
            circleModel.onOpen { isOpen, _ ->
                textView.setTextColor(
                    ContextCompat.getColor(
                        textView.context,
                        if (isOpen) R.color.white else R.color.medium_grey
                    )
                )
            }
            textView.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                // Extra space under the starter circle's label, which is the bottom of the chain.
                if (isStarterCircle) {
                    bottomMargin =
                        hdip(resources.getInteger(R.integer.sc_bottom_margin))
                }
            }
        }
        // The label column is half the screen wide and sits directly under the circle, aligned
        // with the circle's side of the screen.
        textLabelLayout.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
            when (position) {
                CirclePosition.Center -> addRule(RelativeLayout.CENTER_HORIZONTAL)
                CirclePosition.Left -> addRule(RelativeLayout.ALIGN_PARENT_LEFT)
                else -> addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            }
            addRule(RelativeLayout.BELOW, idForElement)
            width = screenWidth / 2
            height = wrapContent
        }
        // Drawn at the circle's top-left corner and shown only while the model reports completion;
        // INVISIBLE keeps its space.
        val checkmarkImage = parent.imageView {
            loadResource(R.drawable.ic_checkmark_solid_stroked)
            circleModel.onCompletion { isComplete, _ ->
                visibility = if (isComplete) View.VISIBLE else View.INVISIBLE
            }
            layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                addRule(RelativeLayout.ALIGN_TOP, idForElement)
                addRule(RelativeLayout.ALIGN_LEFT, idForElement)
                width = parent.wdip(parent.resources.getInteger(R.integer.sc_checkmark_diameter))
                height = width
            }
        }
        // The first callback handles taps on an open circle and the second handles taps on a
        // locked one; both do nothing while the owner is blocking.
        drawnElements.add(
            CircleViewData(
                circleModel,
                layout,
                textLabelLayout,
                gradientBackgroundView,
                imageView,
                checkmarkImage,
                { title, point ->
                    if (!ankoContext.owner.isBlocking()) {
                        // Blocks for twice the session animation length before starting, so a
                        // second tap during the transition cannot open another session.
                        ankoContext.owner.startBlocking(2 * SessionFragment.sessionAnimationDuration)
                        ankoContext.owner.startSession(
                            title,
                            point,
                            isSecondSession,
                            parent.wdip(parent.resources.getInteger(R.integer.session_card_width)),
                            parent.hdip(parent.resources.getInteger(R.integer.session_card_height))
                        )
                    }
                },
                {
                    if (!ankoContext.owner.isBlocking()) {
                        ankoContext.owner.showSessionLocked()
                    }
                }
            )
        )
        // Returns the entry just appended, which holds every view built for this circle.
        return drawnElements.last()
    }

    override fun createView(ui: AnkoContext<CourseDifficultyTabFragment>): View = with(ui) {
        // Saved first, because the tap callbacks built in circle read the owner through it.
        ankoContext = ui

        // Screen size must be known before any layout below, since topOffset and the half-width
        // values depend on it.
        with(ankoContext.ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager) {
            val displayMetrics = DisplayMetrics()
            defaultDisplay.getMetrics(displayMetrics)
            screenHeight = displayMetrics.heightPixels
            screenWidth = displayMetrics.widthPixels
        }

        verticalLayout {
            mainLayout = this
            backgroundColor = android.graphics.Color.BLACK
            gravity = Gravity.TOP
            isClickable = true
            setClip(false)

            val scroll = scrollView {
                backgroundColor = android.graphics.Color.BLACK
                setClip(false)
                relativeLayout {
                    orientation = LinearLayout.VERTICAL
                    setClip(false)
                    courseImage = imageView {
                        id = R.id.course_background_image
                        scaleType = ImageView.ScaleType.FIT_START
                        loadResource(R.drawable.course_background)
                        layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                            // The negative margin pulls the background image up by topOffset,
                            // above the scroll content.
                            topMargin = -topOffset.toInt()
                            width = matchParent
                            height = wrapContent
                        }
                    }
                    // Zero-height centred spacer that is half the screen wide minus one diameter:
                    // with 1080 px and a 200 px diameter it is 340 px wide, so Left and Right
                    // circles sit on either side of it.
                    relativeLayout {
                        id = topIndex
                    }.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                        height = 0
                        width =
                            (screenWidth / 2) - wdip(resources.getInteger(R.integer.sc_diameter))
                    }

                    // As for the circle labels, the style is applied as a theme through the
                    // wrapped context.
                    val titleView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                        .newInstance(ContextThemeWrapper(context, R.style.NavBarTitleNormal))
                    titleView.text = resources.getString(R.string.CurriculumStayTuned).toUpperCase()
                    addView(titleView)
                    titleView.id = R.id.course_info_title
                    titleView.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        topMargin =
                            hdip(resources.getInteger(R.integer.sc_top_title_margin))
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    title = titleView

                    val bodyView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                        .newInstance(ContextThemeWrapper(context, R.style.LinkTextNormal))
                    bodyView.text = resources.getString(R.string.CurriculumStayTunedDescription)
                    addView(bodyView)
                    bodyView.id = R.id.course_info_description
                    bodyView.layoutParams = RelativeLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT).apply {
                        addRule(RelativeLayout.BELOW, R.id.course_info_title)
                        width = screenWidth / 2
                        topMargin =
                            hdip(resources.getInteger(R.integer.sc_top_info_margin))
                        addRule(RelativeLayout.CENTER_HORIZONTAL)
                    }
                    body = bodyView

                    nextButton = RoundedButton(
                        R.string.CurriculumNextDifficultyButton,
                        textColor = android.graphics.Color.WHITE,
                        borderStrokeColor = android.graphics.Color.WHITE
                    ) {
                        id = R.id.course_next_difficulty_button
                        // INVISIBLE rather than GONE keeps the button's space, so circles anchored
                        // below it keep their positions on Hard.
                        visibility = if (courseModel.course != CurriculumDifficulty.Hard) View.VISIBLE else View.INVISIBLE
                        onClick {
                            // Asks the course model to move to the next difficulty page.
                            courseModel.nextPage()
                        }
                    }.lparams {
                        addRule(RelativeLayout.BELOW, R.id.course_info_description)
                        topMargin =
                            hdip(resources.getInteger(R.integer.sc_button_top_margin))
                        bottomMargin =
                            hdip(resources.getInteger(R.integer.sc_button_bottom_margin))
                    }

                    // Runs on every data emission, so each time the whole chain is cleared and
                    // drawn again from the new list.
                    bind(courseModel.getCourseData()) { models ->
                        val isAbleToStartSchoolSession = ui.owner.hasSchoolLicense()
                        this@CourseDifficultyTabUI.reset()
                        val mutableModels = models.toMutableList()
                        // The first model is forced open with Init, so the bottom circle is always
                        // unlocked.
                        mutableModels.firstOrNull()?.isOpen?.set(Pair(true, CompletedProtocol.Init))
                        while (mutableModels.size > 0) {
                            // Rows come from the count still left: a count not divisible by 3
                            // gives a single Center circle, a multiple of 3 gives a Right plus
                            // Left pair. With 5 models: model 4 Center, model 3 Center, models 2
                            // and 1 as a pair, model 0 Center as the starter. A pair needs at
                            // least 3 left, so both removals are on a non-empty list.
                            val isRightCircle = (mutableModels.size % 3) != 0
                            val previousModel = drawnElements.lastOrNull()?.model?.gameCollectionModel
                            val element = mutableModels.removeAt(mutableModels.lastIndex)

                            if (isRightCircle) {
                                val rightCircleModel = CircleViewModel(
                                    element,
                                    previousModel,
                                    CirclePosition.Center,
                                    isAbleToStartSchoolSession
                                )
                                // The circle drawn before gets the new model as preCircleModel,
                                // linking each circle to the one below it.
                                drawnElements.lastOrNull()?.model?.preCircleModel = rightCircleModel
                                val isStarterCircle = mutableModels.size == 0
                                // True only for the circle made from models[1], the second
                                // session.
                                val isSecondSession = mutableModels.size == 1
                                circle(this@relativeLayout, rightCircleModel, isStarterCircle, isSecondSession)
                            } else {
                                val centerCircleModel = CircleViewModel(
                                    element,
                                    previousModel,
                                    CirclePosition.Right,
                                    isAbleToStartSchoolSession
                                )
                                drawnElements.lastOrNull()?.model?.preCircleModel = centerCircleModel

                                circle(this@relativeLayout, centerCircleModel, isSecondSession = mutableModels.size == 1)

                                val leftCircleModel = CircleViewModel(
                                    mutableModels.removeAt(mutableModels.lastIndex),
                                    element,
                                    CirclePosition.Left,
                                    isAbleToStartSchoolSession
                                )
                                centerCircleModel.preCircleModel = leftCircleModel

                                circle(this@relativeLayout, leftCircleModel, isSecondSession = mutableModels.size == 1)
                            }
                        }
                        // reset detaches the background image, so it is added again at index 0,
                        // behind all circles and paths.
                        addView(courseImage, 0)
                    }
                }
            }
            scrollLayout = scroll
            // Once the bounce offset reaches topOffset, the scroll view's translation is held at
            // topOffset.
            val overscrollListener: IOverScrollUpdateListener = object : IOverScrollUpdateListener {
                override fun onOverScrollUpdate(decor: IOverScrollDecor, state: Int, offset: Float) {
                    val view = decor.view as ScrollView
                    if (offset >= topOffset) {
                        view.translationY = topOffset.toFloat()
                    }
                }
            }
            VerticalOverScrollBounceEffectDecorator(ScrollViewOverScrollDecorAdapter(scroll)).setOverScrollUpdateListener(
                overscrollListener
            )
        }
        ui.view
    }

    /**
     * Makes the bottom circle, which is the last index, the current one and pulses only it.
     * lastIndex -1 differs from any real index, so the next fromSession call animates again. On an
     * empty list highestIndex is -1.
     */
    fun softReset() {
        val highestIndex = drawnElements.size - 1
        courseModel.currentIndex = highestIndex
        courseModel.lastIndex = -1
        drawnElements.forEachIndexed { index, element ->
            element.model.reset()
            if (index == highestIndex) {
                element.startPulsating()
            } else {
                element.removePulsating()
            }
        }
        updateScrollOffset()
    }

    /**
     * Detaches every circle, path and the background image and starts empty lists with basicIndex
     * at 1, so ids repeat identically on redraw; the bind callback adds the image back.
     */
    internal fun reset() {
        removePulsating()
        basicIndex = 1
        drawnElements.forEach {
            it.remove()
        }
        paths.forEach { path ->
            path.removeFromSuperview()
        }
        drawnElements = mutableListOf()
        paths = mutableListOf()
        courseImage?.removeFromSuperview()
    }

    fun cleanUp() {
        reset()
    }

    /**
     * Reapplies the header strings and each circle label from the current resources without
     * rebuilding the chain; label text comes from the TextView children of each label layout.
     */
    fun localize() {
        title?.text = TrainerApp.getStringById(R.string.CurriculumStayTuned).toUpperCase()
        body?.text = TrainerApp.getStringById(R.string.CurriculumStayTunedDescription)
        nextButton?.setText(TrainerApp.getStringById(R.string.CurriculumNextDifficultyButton))
        drawnElements.forEach { circleViewData ->
            val collectionModel = circleViewData.model.gameCollectionModel
            (circleViewData.textLayout as ViewGroup).children.forEach {
                (it as? TextView)?.text = collectionModel.sessionTitle
            }
        }
    }
}
