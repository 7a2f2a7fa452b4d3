/*
 * Builds the black full-screen result screen shown after the placement test: a vertical column
 * with a circle, an uppercase title and a message, then a finish button placed below that column
 * which calls owner.startCourse(). Both texts depend on owner.isHard: when it is true, the title
 * names Medium and the message uses the fixed hard text; otherwise owner.difficulty is formatted
 * into both.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.content.Context
import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.magnusCircle
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.models.CurriculumDifficulty
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.below
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class PlacementTestOutroUI : AnkoComponent<PlacementTestOutroFragment> {
    override fun createView(ui: AnkoContext<PlacementTestOutroFragment>): View = with(ui) {
        relativeLayout {
            backgroundColor = Color.BLACK
            // Being clickable, the root consumes taps on its empty areas so they do not reach
            // views behind this screen.
            isClickable = true
            lparams(matchParent, matchParent)

            val v = verticalLayout {
                // The button is positioned with below(v), and a RelativeLayout rule can only point
                // at a view that has an id, so this generated id is required.
                id = View.generateViewId()
                (magnusCircle().layoutParams as LinearLayout.LayoutParams).topMargin = hdip(192)

                // The difficulty shown is chosen first: for example, with isHard true and
                // owner.difficulty anything, the title is formatted with Medium; with isHard false
                // it uses owner.difficulty as is.
                val titleText = String.format(TrainerApp.getStringById(R.string.PlacementTestOutroTitleAt), when(owner.isHard) {
                        true -> CurriculumDifficulty.Medium
                        else -> owner.difficulty
                    }).toUpperCase()

                // Built through a themed context so the whole style is applied, not only its text appearance
                val titleView = TextView::class.java.getDeclaredConstructor(Context::class.java)
                        .newInstance(ContextThemeWrapper(context, R.style.CategoryTitleNormal))
                // The view is added to the column by hand because it was built by reflection
                // rather than through the layout's own builder.
                titleView.text = titleText
                addView(titleView)
                titleView.textColor = Color.WHITE
                titleView.gravity = Gravity.CENTER_HORIZONTAL

                // Layout params are set after addView so they are the column's LinearLayout
                // params, full width with a 19 dip gap under the circle.
                titleView.lparams {
                    width = matchParent
                    topMargin = hdip(19)
                }

                // The hard message takes no argument, while the other message has owner.difficulty
                // formatted into it.
                val messageText = when(owner.isHard)
                {
                    true -> TrainerApp.getStringById(R.string.PlacementTestOutroTextHard)
                    false -> String.format(TrainerApp.getStringById(R.string.PlacementTestOutroTextAt), owner.difficulty)
                }

                textView {
                    textColor = Color.WHITE
                    textSize = 15f
                    gravity = Gravity.CENTER_HORIZONTAL
                    // Line spacing is 1.4 times the normal line height with no extra fixed
                    // spacing.
                    setLineSpacing(0f, 1.4f)
                    text = messageText
                }.lparams {
                    topMargin = hdip(11)
                    leftMargin = wdip(40)
                    // This copies the 40 dip left margin set just above, so it must stay after
                    // that assignment to keep the text centred evenly.
                    rightMargin = leftMargin
                }
            }.lparams {
                width = matchParent
                height = wrapContent
            }

            RoundedButton(R.string.LoginButtonFinish).apply {
                onClick { owner.startCourse() }
            }.lparams {
                below(v)
                topMargin = hdip(22)
            }
        }
        view
    }
}
