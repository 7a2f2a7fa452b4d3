/*
 * Builds a lives bar that shows a row of five heart images and a centered text line underneath,
 * all driven by a LivesBarModel. Only the single-argument constructor builds these child views; it
 * registers callbacks on the model so that changes to the life count, the infinite-lives flag and
 * the remaining time redraw the hearts and text. The heart callbacks read the other value back
 * from the model, so either kind of update draws the same picture. Callers are expected to call
 * cleanUp, which drops the model's subscriptions before the view is taken out.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview
import com.bellefen.development.magnustrainer.extensions.wdip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class LivesBar : RelativeLayout {

    constructor(context: Context) : super(context) {
        id = R.id.top_lives_bar
        val emptyDrawable = ContextCompat.getDrawable(context, R.drawable.ic_lives_empty)
        val fullDrawable = ContextCompat.getDrawable(context, R.drawable.ic_lives_full)
        val goldDrawable = ContextCompat.getDrawable(context, R.drawable.ic_lives_infinite)
        // Infinite lives turn every heart gold; otherwise the first currentLives hearts are full.
        fun updateHearts(hearts: List<ImageView>, currentLives: Int, currentHasInfiniteLives: Boolean = false) {
            hearts.forEachIndexed { index, it ->
                it.setImageDrawable(
                    when {
                        currentHasInfiniteLives -> goldDrawable
                        index < currentLives -> fullDrawable
                        else -> emptyDrawable
                    }
                )
            }
        }
        verticalLayout {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                height = wrapContent
                width = matchParent
            }

            linearLayout {
                // Five hearts of equal weight share the row, so each gets an equal slice of its
                // width.
                val hearts = (1..5).map { _ ->
                    imageView {
                        setImageDrawable(null)
                    }.lparams {
                        height = matchParent
                        weight = 1f
                    }
                }
                // Each binder reads the other value from the model, so a lives change keeps gold
                // hearts gold and a flag change keeps the current count.
                model.bindLives { updateHearts(hearts, it, model.hasInfiniteLives()) }
                model.bindHasInfiniteLives { updateHearts(hearts, model.currentLives, it) }
            }.lparams {
                val starDiameter = resources.getInteger(R.integer.lives_bar_star_diameter)
                // Room for five hearts plus four gaps; with a diameter of 30 and an offset of 5,
                // wdip receives 170.
                width = wdip(starDiameter * 5 + resources.getInteger(R.integer.lives_bar_star_offset) * 4)
                height = wdip(starDiameter)
                topMargin = hdip(resources.getInteger(R.integer.lives_bar_top_margin))
                gravity = Gravity.CENTER_HORIZONTAL
            }

            // Created with a themed context so the style is applied to the text view.
            val styledTextInstance = TextView::class.java.getDeclaredConstructor(Context::class.java)
                .newInstance(ContextThemeWrapper(this.context, R.style.FormStepsMutedCentered))
            styledTextInstance.text = ""
            addView(styledTextInstance)
            styledTextInstance.apply {
                isAllCaps = true

                model.bindTimeLeft { timeLeft ->
                    val text = when {
                        // The countdown appears only below five lives without infinite lives;
                        // timeLeft (3, 7) becomes "03:07" and is formatted into the NextLifeInAt
                        // string.
                        model.currentLives < 5 && !model.hasInfiniteLives() ->
                            resources.getString(R.string.NextLifeInAt).format("%02d:%02d".format(timeLeft.first, timeLeft.second))
                        else -> resources.getString(R.string.GameOverMaxLives)
                    }
                    // Compares with the current text first, so a tick that gives the same string
                    // leaves the view's text unchanged.
                    if (text != this.text) this.text = text
                }
            }.lparams {
                gravity = Gravity.CENTER_HORIZONTAL
                width = wdip(resources.getInteger(R.integer.lives_bar_title_width))
            }
        }
    }

    /**
     * This constructor and the next one add no children and set no id.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {}

    val model = LivesBarModel()

    /**
     * Unbinds first so that model callbacks stop updating the hearts and text before the view is
     * removed.
     */
    fun cleanUp() {
        model.unBind()
        removeFromSuperview()
    }
}
