/*
 * Builds a speech-bubble view from a MagnusDialogBubbleModel. The bubble is a rounded,
 * semi-transparent panel that holds an optional title, an optional goal text with a short divider,
 * and a height-capped scrolling description. A small triangle is centred under the panel, and the
 * Magnus circle is placed under the triangle when the model's flag asks for it. Title and goal
 * text are read once when the view is built, while the description text arrives through the
 * model's bind callback.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.ScrollViewWithMaxHeight
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.magnusCircle
import com.bellefen.development.magnustrainer.extensions.wdip

import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

/**
 * scrollViewMaxHeight goes through hdip before it caps the description. With
 * minHeightEqualsMaxHeight it also becomes the description's minimum, so the default 90 gives an
 * area fixed at hdip(90) whatever the text length.
 */
fun getMagnusDialogBubble(ctx: Context, bubbleModel: MagnusDialogBubbleModel, scrollViewMaxHeight: Int = 90, isTheoryLesson: Boolean = false, minHeightEqualsMaxHeight: Boolean = false): RelativeLayout {

    return ctx.relativeLayout {
        id = View.generateViewId()

        val bubble = verticalLayout {

            // The fixed id lets the triangle be placed with below(bubble), which RelativeLayout
            // resolves by view id.
            id = R.id.dialog_bubble
            gravity = Gravity.CENTER_HORIZONTAL

            backgroundDrawable = GradientDrawable().apply {

                val semiTransparentBlackColor =
                        ContextCompat.getColor(ctx, R.color.black_30_percent)

                // Both gradient stops use the same colour, so the drawable paints a flat
                // semi-transparent fill with the rounded corners set below.
                this.colors = intArrayOf(semiTransparentBlackColor, semiTransparentBlackColor)
                cornerRadius = dip(6).toFloat()
            }

            // A blank title adds no view at all, so the next row moves up to the top of the
            // bubble.
            if (bubbleModel.title.get().isNotBlank())
            {
                textView {
                    gravity = Gravity.CENTER_HORIZONTAL

                    // Theory lessons use a smaller title, 12 sp instead of 21 sp.
                    if (isTheoryLesson)
                    {
                        textSize = 12f
                        setLineSpacing(4f, 1f)
                    }
                    else
                    {
                        textSize = 21f
                        setLineSpacing(3f, 1f)
                    }

                    textColor = Color.WHITE

                    text = bubbleModel.title.get()

                    isAllCaps = true

                }.lparams {
                    topMargin = hdip(23)
                    gravity = Gravity.CENTER_HORIZONTAL
                    leftMargin = wdip(28)
                    rightMargin = wdip(28)
                }
            }

            // A blank goal text drops both the goal label and the short white divider line under
            // it.
            if (bubbleModel.goalText.get().isNotBlank())
            {
                textView {
                    gravity = Gravity.CENTER

                    textSize = 12f

                    setLineSpacing(4f, 1f)
                    textColor = Color.WHITE

                    text = bubbleModel.goalText.get()
                    isAllCaps = true

                }.lparams {
                    topMargin = hdip(4)
                    gravity = Gravity.CENTER_HORIZONTAL
                    height = wrapContent
                    width = wdip(224)
                }

                view {
                    backgroundColor = Color.WHITE

                }.lparams {
                    topMargin = hdip(15)
                    height = hdip(1)
                    width = wdip(16)
                }
            }

            ankoView({ ScrollViewWithMaxHeight(it) }, theme = 0) {

                isScrollbarFadingEnabled = true
                setFadingEdgeLength(hdip(35))
                setVerticalFadingEdgeEnabled(true)

                this.maxHeight = hdip(scrollViewMaxHeight)

                this.scrollBarFadeDuration = 5

                textView {
                    gravity = Gravity.CENTER

                    textSize = 15f

                    textColor = Color.WHITE
                    setLineSpacing(9f, 1f)

                    // Unlike title and goal text, the description is not read once with get(); its
                    // text is assigned inside this bind callback.
                    bubbleModel.description.bind {
                        this.text = it
                    }

                    if (minHeightEqualsMaxHeight) {
                        this.minimumHeight = hdip(scrollViewMaxHeight)
                    }
                }
            }.lparams {

                gravity = Gravity.CENTER

                leftMargin = wdip(8)
                // Right and bottom margins copy the values just given to left and top, so these
                // assignments must stay in this order.
                rightMargin = leftMargin
                topMargin = hdip(15)
                bottomMargin = topMargin
            }.also {
                // scroll down and back by one pixel
                it.scrollBy(0, 1); it.scrollBy(0, -1)
            }

        }.lparams {

            width = wdip(312)

        }

        // The triangle sits centred under the bubble as its pointer, and its id lets the Magnus
        // circle anchor below it.
        val triangle = triangleShapeView {

            id = R.id.triangle_shape_view

        }.lparams(width = wdip(20), height = hdip(10)) {
            below(bubble)
            centerHorizontally()
            bottomMargin = hdip(12)
        }

        if (bubbleModel.showMagnus)
        {
            magnusCircle().lparams {
                below(triangle)
                centerHorizontally()
            }
        }
    }
}
