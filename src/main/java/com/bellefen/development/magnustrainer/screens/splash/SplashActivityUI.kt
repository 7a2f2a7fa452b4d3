/*
 * Builds the splash layout in the Anko DSL: a black RelativeLayout holding a stretched image,
 * inset by fixed margins, that fades in over two seconds. The context passed to createView is kept
 * in a field so the animation step can load its resource through it.
 */
package com.bellefen.development.magnustrainer.screens.splash

import android.graphics.Color
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import com.bellefen.development.magnustrainer.R
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout

class SplashActivityUI<in T>: AnkoComponent<T> {
    private lateinit var ankoContext: AnkoContext<out ISplashActivityContext>

    override fun createView(ui: AnkoContext<T>): View {
        // Generic types are erased at runtime, so this cast succeeds for any T. Only ctx is read
        // from the field.
        ankoContext = ui as AnkoContext<ISplashActivityContext>
        return with(ui) {
            relativeLayout {
                backgroundColor = Color.BLACK

                imageView {
                    backgroundColor = Color.BLACK
                    imageResource = R.drawable.splashscreen
                    scaleType = ImageView.ScaleType.FIT_XY
                    adjustViewBounds = true
                }.lparams (matchParent, matchParent) {
                    topMargin = dip(55)
                    leftMargin = dip(50)
                    // The horizontal margins are both 50 dp and the vertical ones both 55 dp,
                    // mirroring the values set just above.
                    rightMargin = leftMargin
                    bottomMargin = topMargin
                }.apply {
                    animation = AnimationUtils.loadAnimation(ankoContext.ctx, R.anim.abc_fade_in)
                    // Replaces the duration defined in the fade-in resource with 2000 ms.
                    animation.duration = 2000
                }
            }
        }
    }
}
