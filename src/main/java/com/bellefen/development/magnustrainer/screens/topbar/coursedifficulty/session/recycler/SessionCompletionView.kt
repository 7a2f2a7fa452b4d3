/*
 * Draws the last card of a session as a ring of arc segments, one for each session item, with the
 * first completedCards segments in white. The percentage label under the ring follows the same
 * count. bindView stores the data and count and then invalidates the ring. The ring's draw works
 * out the percentage and pushes it through percentageBinder, whose bind callback writes it into
 * percentageText. cleanUp releases the click listener and the binding under the same position key.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.recycler

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton
import com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty.session.SessionModel

import java.util.Locale

import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.alignParentBottom
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dimen
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

import unnamed.clip

class SessionCompletionView(ctx: Context, sessionModel: SessionModel, viewType: SessionViewType, exitHandler: (() -> Unit)?) : SessionCardView(ctx, sessionModel, viewType) {
    /**
     * A getter with no backing field, so it already gives the right width when the base init reads
     * cardWidth and fullWidth.
     */
    override val cardWidth: Int get() {
        return wdip(resources.getInteger(R.integer.session_completion_card_width))
    }

    private val strokeWidth: Float get() {
        // The resource value is used as raw pixels, with no dip conversion.
        return resources.getInteger(R.integer.session_completion_stroke_width).toFloat()
    }
    private lateinit var percentageText: TextView
    private lateinit var completeButton: RoundedButton
    private val graphDiameter: Float get() {
        // The resource value is converted with wdip and doubled to give the ring's diameter.
        return wdip(resources.getInteger(R.integer.session_completion_circle_radius)).toFloat() * 2
    }
    private var exitHandler: (() -> Unit)? = exitHandler
    private lateinit var percentageBinder: Binder<Long?>
    private var completionView: View? = null
    private var completionData: List<SessionData>? = null
    /**
     * Degrees cut out of each segment, so that neighbouring arcs leave a gap.
     */
    private var gapLength = 10.8F
    private var completedCards = 0

    /**
     * Draws one arc that is trimmed by gapLength and centred in its slot. With 4 cards,
     * segmentAngle -90 and gapAngle 90, the arc starts at -84.6 and sweeps 79.2 degrees.
     */
    private fun drawCompletionBit(canvas: Canvas, segmentAngle: Float, gapAngle: Float, color: Int = Color.WHITE) {
        val path = Path()
        val bounds = RectF(0.0f, 0.0f, graphDiameter, graphDiameter)
        val arcWith = gapAngle - gapLength
        val arcStart = segmentAngle + gapLength / 2
        path.addArc(bounds, arcStart, arcWith)
        val paint = Paint()
        paint.isAntiAlias = true
        paint.isDither = true
        paint.strokeWidth = strokeWidth
        paint.color = color
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        canvas.drawPath(path, paint)
    }

    override fun setup() {
        // Called from the base init before setupLayout, so the binder exists before any bind.
        percentageBinder = Binder(null, false)
    }

    override fun _RelativeLayout.setupLayout() {
        layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
            addRule(CENTER_IN_PARENT)
        }
        relativeLayout {
            clip = false
            completionView = object : View(context) {
                // Ring of arcs, one per card, starting at the top; completed cards are drawn in white
                override fun draw(canvas: Canvas) {
                    super.draw(canvas)

                    completionData?.let {
                        var completionLeft = completedCards
                        canvas?.let { drawCanvas ->
                            var angle = 0 - 90F
                            // The ring starts at -90 degrees, which is the top in the canvas's
                            // clockwise angle system, and splits 360 degrees evenly.
                            val completionCount = completionData!!.count()
                            var completionSize = 360F / completionCount
                            // For example, 3 completed out of 4 gives 75, which the binder passes
                            // on to the label as "75%".
                            percentageBinder.set(Math.round((completionLeft.toDouble() / completionCount.toDouble()) * 100f))
                            // completionLeft counts down once per segment, so only the first
                            // completedCards segments are drawn white.
                            completionData?.forEach { _ ->
                                drawCompletionBit(drawCanvas, angle, completionSize, if (completionLeft > 0) Color.WHITE else resources.getColor(R.color.black_session_completion_stroke))
                                angle += completionSize
                                completionLeft--
                            }
                        }
                    }
                }
            }.apply {
                id = R.id.session_cc_graph
                layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                    width = matchParent
                    // This copies the MATCH_PARENT constant, so the ring fills both sides of its
                    // square container.
                    height = width
                }
            }.also { addView(it) }
            verticalLayout {
                percentageText = TextView(ContextThemeWrapper(context, R.style.XlText)).apply {
                    text = ""
                }.also { addView(it) }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
                val label = resources.getString(R.string.DailyGoalLabel).uppercase(Locale.getDefault())
                TextView(ContextThemeWrapper(context, R.style.FormStepsMutedCentered)).apply {
                    text = label
                }.also { addView(it) }.lparams {
                    gravity = Gravity.CENTER_HORIZONTAL
                }
            }.lparams(wrapContent, wrapContent) {
                addRule(CENTER_IN_PARENT)
            }
        }.lparams(wrapContent, wrapContent) {
            addRule(CENTER_HORIZONTAL)
            // The ring sits one margin below the top, and the half-stroke bottom margin leaves
            // room for the stroke outside the bounds.
            topMargin = margin.toInt()
            bottomMargin = (strokeWidth.toInt() / 2)
            width = graphDiameter.toInt()
            // The container is a square whose side is graphDiameter, matching the bounds used in
            // drawCompletionBit.
            height = width
        }
        // Pinned to the bottom centre, one margin above the bottom edge.
        completeButton = RoundedButton(R.string.ButtonContinue).lparams {
            bottomMargin = (margin.toInt())
            centerHorizontally()
            alignParentBottom()
        }
    }

    override fun cleanUp(isExitingSession: Boolean) {
        completeButton.setOnClickListener(null)
        // The binding is removed with the position key that bindView used, so this must run before
        // position changes.
        percentageBinder.unBind(position)
    }

    override fun bindView(pos: Int, completionData: List<SessionData>) {
        super.bindView(pos, completionData)
        // Clicking runs the exit handler given to the constructor, if there is one.
        completeButton.onClick {
            exitHandler?.let { it() }
        }

        percentageBinder.bind(position) {
            percentageText.text = "$it%"
        }
        this.completionData = completionData
        completedCards = sessionModel.completedCards
        // Forces a redraw, which works out the percentage again from the new data.
        completionView?.invalidate()
    }

    /**
     * The dimension is read in pixels and is used for both the ring's top margin and the button's
     * bottom margin.
     */
    private val margin get() = context.dimen(R.dimen.session_completion_circle_offset).toFloat()

}
