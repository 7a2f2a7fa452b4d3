/*
 * Moves one diamond-shaped theory tile through the Idle, Loading, Error and OK states, and sets
 * its progress bar and background to match each state. Loading and Error show the locked gradient
 * from CategoryManager and stop any pulse. OK only hides the progress bar, so the caller sets the
 * background with applyGradient. pulsate adds an enlarged pulsing view only in the OK state, and
 * stopPulsating removes that view.
 */
package com.bellefen.development.magnustrainer.models

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.pulsatingView
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager
import com.bellefen.development.magnustrainer.infrastructure.loadResource
import javax.inject.Inject
import javax.inject.Named
import org.jetbrains.anko.backgroundDrawable

data class TheoryDiamond(

    val layout: RelativeLayout,
    val diamondShape: View,
    val diamondImage: ImageView?,
    val checkmark: ImageView,
    val cornerRadius: Float,
    val progressBar: ProgressBar,
    val pulsatingScale: Float = 1.2F

): Pulsating {

    /**
     * init fills this field through injection, and applyLockedGradient reads it, so it is ready
     * before any state setter runs.
     */
    @Inject @field:Named("categoryManager") lateinit var categoryManager: CategoryManager
    /**
     * pulsate sets this field, and stopPulsating uses it to remove the pulse from the layout
     * before it clears it.
     */
    var pulsatingView: PulsatingView? = null

    private var state: TheoryDiamondState

    init {
        TrainerApp.graph.inject(this)
        state =
            TheoryDiamondState.Idle
    }

    private fun applyLockedGradient() {
        applyGradient(categoryManager.getLockedGradient())
        stopPulsating()
    }

    fun setLoadingState() {
        progressBar.visibility = View.VISIBLE
        applyLockedGradient()
        state = TheoryDiamondState.Loading
    }

    fun setErrorState() {
        progressBar.visibility = View.INVISIBLE
        applyLockedGradient()
        state = TheoryDiamondState.Error
    }

    fun setOKState() {

        progressBar.visibility = View.INVISIBLE
        state = TheoryDiamondState.OK
    }

    val isOKState: Boolean
        get() {
            return state == TheoryDiamondState.OK
        }

    val isInproperState: Boolean
        get() {
            return state === TheoryDiamondState.Loading || state === TheoryDiamondState.Error
        }

    fun applyGradient(gradient: Drawable) {
        when {
            // From API 21, the gradient is mutated so that changing its orientation and corner
            // radius does not affect other users of the same drawable.
            android.os.Build.VERSION.SDK_INT >= 21 -> {
                val shape = gradient.mutate() as GradientDrawable
                shape.orientation = GradientDrawable.Orientation.LEFT_RIGHT
                shape.cornerRadius = cornerRadius
                diamondShape.backgroundDrawable = shape
            }
            else -> {
                diamondShape.background = gradient
            }
        }
    }

    fun applyImage(imageResource: Int) {
        diamondImage?.apply {
            loadResource(imageResource, Int.MIN_VALUE)
        }
    }

    override fun pulsate(): Boolean {

        layout.layoutParams?.let { layoutParams ->

            if (state == TheoryDiamondState.OK) {

                pulsatingView =
                    diamondShape.pulsatingView(width = (layoutParams.width * pulsatingScale).toInt())

                // Index 0 puts the pulse under the tile's other children, and returning true
                // reports that the pulse started.
                pulsatingView?.let { pulsatingView ->

                    layout.addView(pulsatingView.viewGroup, 0)
                    return true
                }
            }
        }

        return false
    }

    override fun stopPulsating() {
        pulsatingView?.let { pulsatingView ->
            pulsatingView.remove()
            this.pulsatingView = null
        }
    }
}
