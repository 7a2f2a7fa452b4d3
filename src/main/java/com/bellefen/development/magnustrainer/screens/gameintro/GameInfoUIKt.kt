/*
 * Builds reusable RelativeLayout pieces for the intro screen: an upper-cased section header and a
 * skill row with an icon, a title and a body. Each function builds its views from a Context and
 * returns the layout for the caller to add and size. In infoItemView the title is placed against
 * the icon box and the body against the title.
 */
@file:JvmName("GameInfoUIKt")

package com.bellefen.development.magnustrainer.screens.gameintro

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.RelativeLayout
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import org.jetbrains.anko.below
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.rightOf
import org.jetbrains.anko.sameBottom
import org.jetbrains.anko.sameLeft
import org.jetbrains.anko.textView
import org.jetbrains.anko.wrapContent

fun dividerText(ctx: Context, resource: Int): RelativeLayout {
    return ctx.relativeLayout {
        textView {
            // The string is upper-cased with the device's default locale.
            text = ctx.getString(resource).toUpperCase()

            gravity = Gravity.LEFT
            textSize = 12f // sp
            setLineSpacing(4f, 1f)
        }
    }
}

fun infoItemView(ctx: Context, drawableResource: Int, titleText: String, contentText: String): RelativeLayout {
    return ctx.relativeLayout {
        val image = relativeLayout {
            // A generated id lets the title's rightOf and sameBottom rules refer to this box.
            id = View.generateViewId()

            imageView {
                imageResource = drawableResource
            }.lparams(width = wrapContent, height = wrapContent) {
                addRule(RelativeLayout.CENTER_IN_PARENT)
            }
        }

        // The icon box is a 24 square, with width copying height, and the image is centred inside
        // it.
        image.lparams {
            height = hdip(24)
            width = height
            topMargin = hdip(25)
        }


        val title = textView(titleText) {
            id = View.generateViewId()
            setLineSpacing(7f, 1f)

            textSize = 17f // sp
        }.lparams(width = wrapContent, height = wrapContent) {
            leftMargin = wdip(32)

            // The title sits to the right of the icon box, with its bottom aligned to the box's
            // bottom.
            rightOf(image)
            sameBottom(image)
        }

        textView {
            setLineSpacing(9f, 1f)
            textSize = 15f // sp

            text = contentText
        }.lparams(width = wrapContent, height = wrapContent) {
            // The body starts under the title at the title's left edge, which indents it past the
            // icon.
            below(title)
            sameLeft(title)
        }
    }
}
