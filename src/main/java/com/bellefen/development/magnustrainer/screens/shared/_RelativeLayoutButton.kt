/*
 * Makes RelativeLayoutButton usable as an Anko builder container, so any child view declared
 * inside it can call lparams to get RelativeLayout.LayoutParams set up by a lambda.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout

/* Anko-style container for RelativeLayoutButton, so child views can be given RelativeLayout params via lparams. */
class _RelativeLayoutButton(ctx: Context): RelativeLayoutButton(ctx) {
    /**
     * Width and height default to WRAP_CONTENT, and returning the receiver lets the call be
     * chained.
     */
    inline fun <T: View> T.lparams(width: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                   height: Int = ViewGroup.LayoutParams.WRAP_CONTENT,
                                   init: RelativeLayout.LayoutParams.() -> Unit): T {
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.init()
        setLayoutParams(layoutParams)
        return this
    }
}
