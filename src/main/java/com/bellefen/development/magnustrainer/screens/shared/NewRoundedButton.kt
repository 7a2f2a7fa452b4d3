/*
 * Builds pill-shaped buttons and icon-plus-button layouts for Anko view DSLs. NewRoundedButton
 * draws its own GradientDrawable background with a 1dp border, recomputes the corner radius as
 * half its height when its layout changes, dims on touch, and throttles repeat clicks by elapsed
 * real time. The DSL helpers create it through ankoView and apply letter spacing before the
 * caller's init block. They then force horizontal padding after that block, and the standard
 * variants set 200 by 36 layout params that the caller's lp block may override.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.Button

import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnTouch

import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.dip
import android.view.Gravity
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

class NewRoundedButton(context: Context) : Button(context) {

    /**
     * When true, every performClick disables the button; when false, every performClick re-enables
     * it, even for clicks that the interval then drops.
     */
    var clickOnce: Boolean = false
    private var lastPerformedClick: Long = 0
    var theme: Int = 0
    var color = Color.WHITE
    var clickOnceEveryInterval: Long = 1000
    /**
     * Read only when the background is rebuilt, which happens in init and on each fillColor
     * assignment, so a new stroke color appears only after fillColor is next set.
     */
    var borderStrokeColor: Int = 0
    var fillColor = Color.WHITE
        set(value) {
            field = value
            updateBackgroundDrawable()
            invalidate()
        }

    init {
        // Gives every button a unique id when it is constructed, so relative layout rules can
        // refer to it without the caller assigning one.
        id = View.generateViewId()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Removes the default elevation and press animation that buttons get on API 21 and
            // above.
            stateListAnimator = null
        }
        setAllCaps(true)
        updateBackgroundDrawable()
    }

    /**
     * Runs only when size or position changed; a button 36px tall gets radius 18px, which gives
     * fully round ends, and the safe cast skips backgrounds of any other type.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            val background = background as? GradientDrawable
            background?.cornerRadius = (bottom - top) / 2f
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        setAlphaBasedOnTouch(event?.action)
        return super.onTouchEvent(event)
    }

    /**
     * With the stamp at zero, the next click passes as long as elapsedRealtime already exceeds the
     * interval.
     */
    fun resetClickInterval() {
        lastPerformedClick = 0
    }

    // Ignores clicks that arrive within clickOnceEveryInterval of the previous one
    override fun performClick(): Boolean {
        isEnabled = !clickOnce
        // With the default 1000 ms, a click at 5000 ms after one at 4400 ms gives 600, below 1000,
        // so it is dropped without calling listeners; at 5500 ms it passes and becomes the new
        // reference time.
        if (SystemClock.elapsedRealtime() - lastPerformedClick < clickOnceEveryInterval) {
            return false
        }
        lastPerformedClick = SystemClock.elapsedRealtime()
        return super.performClick()
    }

    /**
     * Two equal gradient colors give a solid fill; during init the height is still 0, so the
     * radius stays 0 until onLayout sets it.
     */
    private fun updateBackgroundDrawable() {
        backgroundDrawable = GradientDrawable().apply {
            this.setStroke(context.dip(1), borderStrokeColor)
            this.colors = intArrayOf(fillColor, fillColor)
            this.cornerRadius = height / 2f
        }
    }
}

/**
 * Letter spacing comes before init, so init can override it, but padding comes after, so any
 * padding set in init becomes 20 wdip on the sides and 0 on top and bottom.
 */
inline fun ViewManager.newRoundedButton(init: NewRoundedButton.() -> Unit = {}): NewRoundedButton{
    return ankoView({ NewRoundedButton(it) }, theme = 0) {
        tryAddLetterSpacing()
        init()
        setPadding(wdip(20), 0, wdip(20), 0)
    }
}

/**
 * letterSpacing is measured in ems, so the default 1f becomes 0.1em; below API 21 nothing changes.
 */
fun TextView.tryAddLetterSpacing(spacing : Float = 1f){
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        this.letterSpacing = (spacing / 10f)
    }
}

/**
 * Same construction as newRoundedButton, then the 36 hdip by 200 wdip params are applied before
 * lp, so lp can override either size.
 */
inline fun _RelativeLayout.standardNewRoundedButton(init: NewRoundedButton.() -> Unit = {}, lp: RelativeLayout.LayoutParams.() -> Unit): NewRoundedButton{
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

/**
 * The LinearLayout counterpart of the builder above, with lp optional.
 */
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

/**
 * The icon is added after the button, so it draws over it, and setting width to height makes it a
 * 48 hdip square; globalInit runs last and can adjust either child.
 */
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

/**
 * Padding is cleared before init, so init may set its own.
 */
inline fun ViewManager.newRelativeLayoutButton(init: _RelativeLayoutButton.() -> Unit = {}): _RelativeLayoutButton{
    return ankoView({ _RelativeLayoutButton(it) }, theme = 0) {
        gravity = Gravity.CENTER
        setPadding(0, 0, 0, 0)
        init()
    }
}

/**
 * Builds the same layout as fancyfy, but with a _RelativeLayoutButton in place of NewRoundedButton
 * and centered container gravity.
 */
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

/**
 * Exposes the Material Chip to Anko DSLs with no defaults beyond init.
 */
inline fun ViewManager.chip(init: Chip.() -> Unit = {}): Chip {
    return ankoView({ Chip(it) }, theme = 0) {
        init()
    }
}
