/*
 * Builds one onboarding slider page with Anko as a RelativeLayout: a centred image, an uppercased
 * title under it and body text under that, on a gradient background chosen from the model's game
 * id. The title and body are bound to model values, so their text follows those values after the
 * view is built. Leftover screen height is split into margins so the stack spreads down the page.
 */
package com.bellefen.development.magnustrainer.screens.onboarding.slider

import android.graphics.Color
import android.text.Editable
import android.view.Gravity
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.getAppUsableScreenSize
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.infrastructure.CategoryManager

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.below
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView

class SplashSliderPageUI<in T>(val model: SplashSliderPageModel) : AnkoComponent<T> {
    /**
     * Null until createView runs, then holds the same context that createView received.
     */
    private var ankoContext: AnkoContext<ISplashSliderPageContext>? = null

    override fun createView(ui: AnkoContext<T>): RelativeLayout {
        // Unchecked cast, so T is assumed to be a context that satisfies ISplashSliderPageContext.
        this.ankoContext = ui as AnkoContext<ISplashSliderPageContext>
        // One shared factory wraps each bound string before it is compared and set.
        val e = Editable.Factory.getInstance()
        return with(ui) {
            relativeLayout {
                val imageHeight = hdip(228)
                val topPadding = hdip(21)
                val titleHeight = hdip(96)
                val bodyHeight = hdip(64)
                // Vertical space left over after the fixed parts, shared out as margins above the image and the title
                val unusedSpace = ui.getAppUsableScreenSize().y - (topPadding + imageHeight + titleHeight + bodyHeight)

                gravity = Gravity.TOP
                background = CategoryManager().getBackgroundGradient(model.backgroundAssetGameId)
                val image = imageView {
                    id = R.id.splash_slider_image
                    val drawable = ContextCompat.getDrawable(ui.ctx, model.imageAsset)
                    setImageDrawable(drawable)
                }.lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    height = imageHeight
                    width = wdip(296)
                    topMargin = unusedSpace / 2
                }

                val title = textView {
                    id = R.id.splash_slider_title
                    textColor = Color.WHITE
                    textSize = 21f
                    // The callback runs with each new title value and only calls setText when the
                    // current text differs.
                    bind<String>(model.titleText, {
                        val text = e.newEditable(it)
                        if (this.text.toString() != text.toString()) {
                            setText(text.toString().toUpperCase())
                        }
                    })
                }.lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    // The rules below place the image, then the title, then the body in a chain,
                    // so the body's position depends on both views above it.
                    below(image)
                    topMargin = unusedSpace / 4
                }

                textView {
                    textSize = 15f
                    textColor = Color.WHITE
                    gravity = Gravity.CENTER_HORIZONTAL
                    // The extra spacing is 0 and the multiplier is 1.4, so each line is 1.4 times
                    // its normal height.
                    setLineSpacing(0F, 1.4F)
                    bind<String>(model.text, {
                        val text = e.newEditable(it)
                        if (this.text.toString() != text.toString()) {
                            setText(text)
                        }
                    })
                }.lparams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    below(title)
                    topMargin = hdip(11)
                    horizontalPadding = wdip(32)
                }
            }
        }
    }
}
