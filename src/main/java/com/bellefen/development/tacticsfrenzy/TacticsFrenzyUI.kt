/*
 * Builds, with Anko, the view for a TacticsFrenzyFragment: a black, clickable RelativeLayout
 * holding a centred progress bar, with the WebView passed to the constructor laid over it and
 * filling the layout. createView records the owning fragment and returns the layout it built.
 */
package com.bellefen.development.tacticsfrenzy

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.RelativeLayout

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.tacticsfrenzy.screens.main.TacticsFrenzyFragment

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.progressBar
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class TacticsFrenzyUI(private val webView: WebView) : AnkoComponent<TacticsFrenzyFragment> {

    override fun createView(ui: AnkoContext<TacticsFrenzyFragment>): RelativeLayout {
        fragment = ui.owner

        return with(ui) {
            relativeLayout {
                backgroundColorResource = R.color.black

                // Being clickable, the layout consumes taps on itself instead of letting them pass
                // to views beneath it.
                isClickable = true

                // The spinner is added before the web view, so it sits under the web view in
                // drawing order.
                progressBar {
                    layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                        // Spinner size is derived from the surrounding layout
                        val spinnerSize = this@relativeLayout.wdip(1, 6)
                        width = spinnerSize
                        height = spinnerSize
                        addRule(RelativeLayout.CENTER_IN_PARENT)
                    }
                }

                // The WebView instance comes from the constructor, so it must have no parent when
                // this runs, because ViewGroup.addView throws IllegalStateException otherwise.
                addView(webView.apply {
                    layoutParams = RelativeLayout.LayoutParams(wrapContent, wrapContent).apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                })

            }
        }
    }

    private lateinit var fragment: TacticsFrenzyFragment

}
