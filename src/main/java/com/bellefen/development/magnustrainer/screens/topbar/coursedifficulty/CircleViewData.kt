/*
 * Holds the views of one circle together with its model and drives how they behave. On
 * construction it adds a touch overlay to the layout. It also subscribes to the model's open and
 * completion events, which start or stop a pulsating effect behind the circle. Releasing a tap
 * either reports the circle's title and window-space centre or calls the locked callback.
 * animateOpenNewCircle cross-fades to a new background, and remove tears everything down, clearing
 * the callbacks and detaching the views.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.TransitionDrawable
import android.view.MotionEvent
import android.view.animation.LinearInterpolator
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.extensions.cloneParams
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.models.CompletedProtocol
import com.bellefen.development.magnustrainer.models.PulsatingView
import java.lang.ref.WeakReference
import org.jetbrains.anko.backgroundDrawable

data class CircleViewData(
        val model: CircleViewModel,
        val layout: RelativeLayout,
        val textLayout: RelativeLayout,
        val background: CircleDrawableView,
        val circleImage: ImageView,
        val checkmarkImage: ImageView,
        private var onCircleClickSuccess: ((String, Point) -> Unit)?,
        private var onCircleClickLocked: (() -> Unit)?
) {
    var pulsatingView: PulsatingView? = null
    /**
     * After addView in init, the layout's child list keeps the overlay alive. remove clears this
     * reference.
     */
    private val touchOverlay: WeakReference<TouchOverlay> = WeakReference(TouchOverlay())

    init {
        touchOverlay.get()?.let { layout.addView(it) }

        model.onOpen { isOpen, completedProtocol ->
            if (completedProtocol == CompletedProtocol.Reset) return@onOpen

            if (isOpen && !model.gameCollectionModel.completed) {
                // An open event caused by playing the circle leaves any pulsation unchanged.
                if (completedProtocol != CompletedProtocol.Played) {
                    // Pulsing waits for the background image to load, because the pulsating view
                    // is built from the background.
                    startPulsatingWhenReady()
                }
            } else {
                removePulsating()
            }
        }

        model.onCompletion { isCompleted, _ ->
            if (isCompleted) {
                removePulsating()
            }
        }
    }

    // Invisible circular button over the circle: darkens it while pressed and handles taps
    inner class TouchOverlay : Button(layout.context) {
        /**
         * This is black at alpha 125 of 255, about half opacity.
         */
        private val overlayColor = Color.argb(125, 0, 0, 0)

        init {
            // Copying the layout's params makes the overlay cover exactly the circle's area.
            layoutParams = this@CircleViewData.layout.cloneParams()
            // The shade is toggled with alpha rather than visibility, so the invisible button
            // still receives touches.
            alpha = 0f
            GradientDrawable().apply {
                colors = intArrayOf(overlayColor, overlayColor)
                shape = GradientDrawable.OVAL
            }.let { backgroundDrawable = it }
        }

        private fun deactivate() {
            alpha = 0f
        }

        private fun activate() {
            alpha = 1f
        }

        override fun onTouchEvent(event: MotionEvent?): Boolean {
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> activate()
                MotionEvent.ACTION_CANCEL -> deactivate()
                // Opening happens only on release, so a cancelled gesture just removes the shade.
                MotionEvent.ACTION_UP -> {
                    deactivate()
                    if (model.isOpen()) {
                        startSession()
                    } else {
                        onCircleClickLocked?.invoke()
                    }
                }
            }

            // Calling super keeps Button's default press and click handling.
            return super.onTouchEvent(event)
        }
    }

    fun startSession() {
        // This treats the layout as square and uses half its width as the radius on both axes. For
        // example, a 200px layout at window position (40, 100) gives a centre of (140, 200).
        val radius = layout.width / 2f
        val xy = IntArray(2).also { layout.getLocationInWindow(it) }
        val (x, y) = listOf(Math.round(xy[0] + radius), Math.round(xy[1] + radius))

        onCircleClickSuccess?.invoke(model.gameCollectionModel.title, Point(x, y))
    }

    fun animateOpenNewCircle(newGradient: Drawable, animDuration: Long) {
        val arrayOfDrawables = arrayOf<Drawable>(background.drawable, newGradient)
        // This local shadows the property. this.background below is the CircleDrawableView.
        val background = TransitionDrawable(arrayOfDrawables)
        this.background.setImageDrawable(background)

        ObjectAnimator.ofFloat(circleImage, "alpha", 1f).apply {
            duration = animDuration
            interpolator = LinearInterpolator()
            // The transition starts while the animator is being configured, so the circle fade and
            // the background cross-fade run over the same duration.
            background.startTransition(animDuration.toInt())
        }.start()
    }

    fun removePulsating() {
        // With no pulsating view, both steps do nothing, so repeated calls are harmless.
        pulsatingView?.remove()
        pulsatingView = null
    }

    fun startPulsating() {
        removePulsating()
        // State is re-checked because this can run a frame after the open event, when the circle
        // may already be completed or closed.
        if (model.isCompleted() || !model.isOpen()) return
        pulsatingView = background.pulsatingView()?.apply {
            // Index 0 places the pulse behind the circle's other children.
            layout.addView(viewGroup, 0)
        }

        pulsatingView?.start()
    }

    private fun startPulsatingWhenReady() {
        background.onResourceSet {
            // startPulsating removes any earlier pulse first, so later loads replace the pulse
            // instead of stacking another.
            startPulsating()
        }
    }

    fun remove() {
        model.cleanUp()

        // With the callbacks cleared, any pending tap no longer reaches the owner.
        onCircleClickSuccess = null
        onCircleClickLocked = null

        touchOverlay.get()?.let {
            it.setOnTouchListener(null)
            it.backgroundDrawable = null
            it.removeFromSuperview()
        }

        touchOverlay.clear()
        // This unbinds the pulsing listeners before the background leaves the hierarchy.
        background.cleanUp()
        background.removeFromSuperview()

        circleImage.setImageDrawable(null)
        circleImage.removeFromSuperview()

        checkmarkImage.setImageDrawable(null)
        checkmarkImage.removeFromSuperview()

        textLayout.removeFromSuperview()
        layout.removeFromSuperview()
    }

}
