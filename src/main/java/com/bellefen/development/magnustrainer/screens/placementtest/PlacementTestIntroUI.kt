/*
 * Builds the placement-test intro layout in code with Anko: a full-screen RelativeLayout holding a
 * vertical intro block, a next button placed below it and a login link pinned to the bottom. The
 * AnkoContext owner must be a PlacementTestIntroFragment, or the casts throw. The layout casts it
 * once to read the background and again in each click handler to forward taps to
 * startPlacementTest or login.
 */
package com.bellefen.development.magnustrainer.screens.placementtest

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.TrainerApp
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.magnusCircle
import com.bellefen.development.magnustrainer.extensions.styledTextView
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.wrapContent
import org.jetbrains.anko.below
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.textView
import org.jetbrains.anko.sdk27.coroutines.onClick

class PlacementTestIntroUI : AnkoComponent<Any> {
    override fun createView(ui: AnkoContext<Any>) = with(ui) {
        relativeLayout {
            // A clickable root consumes touches, so taps on empty areas don't reach views behind
            // this screen.
            isClickable = true
            backgroundDrawable = (ui.owner as PlacementTestIntroFragment).background
            lparams(width = matchParent, height = matchParent)

            // Intro
            val intro = verticalLayout {
                // A generated id is needed because the next button's below(intro) rule can only
                // refer to a view that has an id.
                id = View.generateViewId()

                (magnusCircle().layoutParams as LinearLayout.LayoutParams).topMargin = hdip(192)

                // The title is passed upper-cased and styled with CategoryTitleNormal, then
                // recoloured white and centered across the full width.
                styledTextView<TextView>(TrainerApp.getStringById(R.string.PlacementTestIntroTitle).toUpperCase(), R.style.CategoryTitleNormal).apply {
                    setTextColor(Color.WHITE)
                    isAllCaps = true
                    gravity = Gravity.CENTER_HORIZONTAL
                }.lparams(width = matchParent) { topMargin = hdip(19) }

                // Text
                textView {
                    setTextColor(Color.WHITE)
                    textSize = 15F
                    gravity = Gravity.CENTER_HORIZONTAL
                    setLineSpacing(0F, 1.4F)
                    text = TrainerApp.getStringById(R.string.PlacementTestIntroText)
                }.lparams { topMargin = hdip(11); leftMargin = wdip(52); rightMargin = leftMargin }

            }.lparams(matchParent, wrapContent)

            val nextButton = RoundedButton(R.string.LoginButtonFinish).apply {
                // Casts the owner at tap time and starts the placement test.
                onClick { (ui.owner as PlacementTestIntroFragment).startPlacementTest() }
            }
            // Relies on intro's generated id; the 22 hdip top margin separates the button from the
            // text block.
            nextButton.lparams { below(intro); topMargin = hdip(22) }

            val loginButton = styledTextView<TextView>(resources.getString(R.string.OnboardingLogin), R.style.LinkTextNormal).apply {
                setTextColor(Color.WHITE)
                onClick { (ui.owner as PlacementTestIntroFragment).login() }
            }
            // These are set directly as RelativeLayout.LayoutParams so the bottom and center rules
            // apply, replacing any params the view already had. The link sits 40 hdip above the
            // bottom edge, whatever the intro block's height.
            loginButton.layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                bottomMargin = hdip(40)
            }
        }
    }
}
