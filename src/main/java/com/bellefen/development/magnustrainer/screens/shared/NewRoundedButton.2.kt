package com.bellefen.development.magnustrainer.screens.shared

import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.google.android.material.chip.Chip
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko._RelativeLayout
import org.jetbrains.anko.centerVertically
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout

inline fun ViewManager.newRoundedButton(init: NewRoundedButton.() -> Unit = {}): NewRoundedButton{
    return ankoView({ NewRoundedButton(it) }, theme = 0) {
        // Runs before init() so a caller can still set its own letter spacing.
        tryAddLetterSpacing()
        init()
        // Padding is applied after init(), so any padding set in init is replaced by 20 wdip on
        // each side.
        setPadding(wdip(20), 0, wdip(20), 0)
    }
}

fun TextView.tryAddLetterSpacing(spacing : Float = 1f){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        // letterSpacing is in ems, so the default 1f gives 0.1 em. It is skipped below API 21.
        this.letterSpacing = (spacing / 10f)
    }
}

inline fun _RelativeLayout.standardNewRoundedButton(init: NewRoundedButton.() -> Unit = {}, lp: RelativeLayout.LayoutParams.() -> Unit): NewRoundedButton{
    return ankoView({ NewRoundedButton(it) }, theme = 0) {
        tryAddLetterSpacing()
        init()
        setPadding(wdip(20), 0, wdip(20), 0)
    }.lparams {
        height = hdip(36)
        width = wdip(200)
        // Runs after the defaults, so the caller can override the 200 x 36 size.
        this.lp()
    }
}

inline fun _LinearLayout.standardNewRoundedButton(init: NewRoundedButton.() -> Unit = {}, lp: LinearLayout.LayoutParams.() -> Unit = {}): NewRoundedButton{
    return ankoView({ NewRoundedButton(it) }, theme = 0) {
        tryAddLetterSpacing()
        init()
        setPadding(wdip(20), 0, wdip(20), 0)
    }.lparams {
        height = hdip(36)
        width = wdip(200)
        this.lp()
    }
}

inline fun ViewGroup.fancyfy(
        @DrawableRes drawable: Int, newRoundedButtonInit: NewRoundedButton.() -> Unit = {}, imageViewInit: ImageView.() -> Unit = {},
        globalInit: RelativeLayout.() -> Unit = {}, roundedButtonLayout: RelativeLayout.LayoutParams.() -> Unit = {}
): RelativeLayout{
    return relativeLayout {
        id = View.generateViewId()
        gravity = Gravity.START
        newRoundedButton {
            newRoundedButtonInit()
        }.lparams {
            width = wdip(200)
            height = hdip(36)
            leftMargin = wdip(6)
            rightMargin = wdip(6)
            centerVertically()
            // Applied last, so it can override the default size and margins.
            roundedButtonLayout()
        }
        // Added after the button, so it draws on top of it. It is not clickable, so touches reach
        // the button underneath.
        imageView {
            id = View.generateViewId()
            isClickable = false
            imageViewInit()
            // Set after imageViewInit(), so the drawable argument wins over any image set there.
            setImageResource(drawable)
        }.lparams {
            height = hdip(48)
            // Both sides use the hdip value, so the image stays a 48 x 48 square.
            width = height
        }
        // Runs after both children exist, so it can reach and reposition them.
        globalInit()
    }
}

inline fun ViewManager.newRelativeLayoutButton(init: _RelativeLayoutButton.() -> Unit = {}): _RelativeLayoutButton{
    return ankoView({ _RelativeLayoutButton(it) }, theme = 0) {
        gravity = Gravity.CENTER
        setPadding(0, 0, 0, 0)
        init()
    }
}

inline fun ViewGroup.fancyRelativeLayoutButton(
        @DrawableRes drawable: Int,
        relativeLayoutButtonInit: _RelativeLayoutButton.() -> Unit = {},
        imageViewInit: ImageView.() -> Unit = {},
        globalInit: RelativeLayout.() -> Unit = {},
        roundedButtonLayout: RelativeLayout.LayoutParams.() -> Unit = {}
): RelativeLayout{

    return relativeLayout {
        id = View.generateViewId()
        gravity = Gravity.CENTER
        newRelativeLayoutButton {
            relativeLayoutButtonInit()
        }.lparams {
            width = wdip(200)
            height = hdip(36)
            leftMargin = wdip(6)
            rightMargin = wdip(6)
            centerVertically()
            roundedButtonLayout()
        }
        imageView {
            id = View.generateViewId()
            isClickable = false
            imageViewInit()
            setImageResource(drawable)
        }.lparams {
            height = hdip(48)
            width = height
        }
        globalInit()
    }
}

inline fun ViewManager.chip(init: Chip.() -> Unit = {}): Chip {
    return ankoView({ Chip(it) }, theme = 0) {
        init()
    }
}
