/*
 * Builds a tab page's view in code: a black vertical layout with one centered gray label that
 * shows the owner's page index.
 */
package com.bellefen.development.magnustrainer.screens.topbar.yousection

import android.graphics.Color
import android.view.Gravity
import android.view.View
import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout

class YouSectionTabUI<T>: AnkoComponent<T> {
    private var ankoContext: AnkoContext<IYouSectionTabContext>? = null

    override fun createView(ui: AnkoContext<T>): View = with(ui) {
        ankoContext = ui as AnkoContext<IYouSectionTabContext>
        verticalLayout {
            backgroundColor = Color.BLACK

            gravity = Gravity.TOP
            isClickable = true

            // The owner must implement IYouSectionTabContext or this cast throws; a fragment at
            // position 1 shows "1".
            val text: String = (owner as IYouSectionTabContext).position.toString()

            textView(text) {
                gravity = Gravity.CENTER
                textSize = 32f
                textColor = Color.GRAY
            }
        }
        // Returns the root that verticalLayout built.
        view
    }
}
