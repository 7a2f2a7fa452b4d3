/*
 * Builds a full-screen black overlay with Anko from resource ids held in a GDPROverlayResources
 * model. An upper column holds the owning GDPROverlayFragment's nav bar, an image, an uppercased
 * header, body text and one underlined tappable line per link-map entry. A lower column holds
 * accept and decline buttons. Taps go back to the fragment through navigateToPolicy, iAccept and
 * iDoNotAccept. The two columns are placed independently inside the relative layout.
 */
package com.bellefen.development.magnustrainer.screens.signup

import android.graphics.Color
import android.graphics.Paint
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.screens.shared.RoundedButton

import org.jetbrains.anko.AnkoComponent
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.button
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class GDPROverlayUI(val model: GDPROverlayResources): AnkoComponent<GDPROverlayFragment> {
    override fun createView(ui: AnkoContext<GDPROverlayFragment>) = with(ui) {
        relativeLayout {
            backgroundColor = Color.BLACK

            // Consume touches so the views underneath the overlay can't be tapped
            isClickable = true

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                // Called before the other children so the nav bar is the first item in the column,
                // above the image; the back button is suppressed.
                ui.owner.attachNavBar(this, showBackButton = false)

                imageView {
                    setImageResource(model.imageResource)
                }.lparams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                    topMargin = hdip(46)
                }

                textView {
                    // The header string is uppercased in code, so the resource text can stay in
                    // normal case.
                    text = resources.getString(model.headerResource).toUpperCase()
                    textColor = Color.WHITE
                    textSize = 21f
                    gravity = Gravity.CENTER
                }.lparams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                    topMargin = hdip(36)
                    // This width replaces the WRAP_CONTENT passed to lparams, so the centred
                    // header wraps within a fixed hdip(296) box.
                    width = hdip(296)
                }

                textView {
                    setText(model.textResource)
                    textColor = Color.WHITE
                    gravity = Gravity.CENTER
                    textSize = 15f
                    setLineSpacing(9f, 1f)
                }.lparams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                    topMargin = hdip(11)
                    width = hdip(296)
                }

                // Adds one view per map entry, in the map's iteration order, and adds none for an
                // empty map. The value is the string resource shown, and the key is handed back to
                // navigateToPolicy on tap.
                for ((policy, linkId) in model.linkMap) {
                    textView {
                        setText(linkId)
                        textColor = Color.WHITE
                        gravity = Gravity.CENTER
                        textSize = 15f
                        // OR-ing keeps the paint flags already set and adds underlining, which
                        // marks the line as a link.
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                        setLineSpacing(9f, 1f)

                        onClick { ui.owner.navigateToPolicy(policy) }
                    }.lparams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                        topMargin = hdip(11)
                    }
                }
            }.lparams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                centerHorizontally()
            }

            verticalLayout {
                gravity = Gravity.CENTER_HORIZONTAL

                relativeLayout {
                    // Wrapped in a relativeLayout because centerHorizontally is a RelativeLayout
                    // rule and would not apply directly inside the vertical layout.
                    RoundedButton {
                        text = resources.getString(model.acceptButtonTextResource).toUpperCase()
                        onClick { ui.owner.iAccept() }
                    }.lparams {
                        centerHorizontally()
                        width = wdip(200)
                    }
                }

                button {
                    setText(model.iDoNotAcceptButtonResource)
                    textSize = 14f
                    textColor = Color.WHITE
                    gravity = Gravity.CENTER
                    setLineSpacing(6f, 1f)
                    // Removing the background and all-caps styling makes this button render as
                    // plain centred text in the resource's own casing.
                    background = null
                    isAllCaps = false
                    onClick { ui.owner.iDoNotAccept() }
                }.lparams(width = WRAP_CONTENT, height = WRAP_CONTENT) {
                    topMargin = hdip(8)
                }
            }.lparams(width = MATCH_PARENT, height = WRAP_CONTENT) {
                // The fixed margin places the buttons at the same offset whatever height the upper
                // column takes.
                topMargin = hdip(492)
                centerHorizontally()
            }
        }
    }
}
