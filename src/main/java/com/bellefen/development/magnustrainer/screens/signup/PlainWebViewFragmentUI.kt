/*
 * Lays out a nav bar titled with the terms string above a full-width, black-backed web view that
 * loads the given link.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.graphics.Color

import com.bellefen.development.magnustrainer.R

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.webView

class PlainWebViewFragmentUI(val wvl: WebViewLink) : AnkoComponent<PlainWebViewFragment> {
    override fun createView(ui: AnkoContext<PlainWebViewFragment>) = with(ui) {
        verticalLayout {
            owner.attachNavBar(this, resources.getString(R.string.ProfileSettingsListitemTerms))
            frameLayout {

                // A clickable frame consumes touches that would otherwise reach views underneath.
                isClickable = true

                webView {
                    backgroundColor = Color.BLACK
                    // Loading starts as soon as the view is built.
                    loadUrl(wvl.link)
                }.lparams{
                    width = matchParent
                }
            }
        }
    }
}
