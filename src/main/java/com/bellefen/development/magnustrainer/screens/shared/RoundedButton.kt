/*
 * Builds a pill-shaped Android Button whose enabled state, text color and fill can follow an
 * optional Binder<Boolean>, and which drops clicks that come too close together. The main
 * constructor stores the sizes and colors, registers the binder callbacks under one generated id
 * and installs a GradientDrawable background. onLayout later resizes that drawable's corner radius
 * to the real height. Callers pass the same id to unBind through cleanUp when the view is
 * discarded. The Anko builders wrap the constructor for DSL use and combine it into a
 * Facebook-styled button and an icon button with an optional left-side view.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.os.SystemClock
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.setAlphaBasedOnTouch
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder

import org.jetbrains.anko.dip
import android.graphics.Color
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.TextView
import com.bellefen.development.magnustrainer.infrastructure.bind
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

class RoundedButton : Button {

    private var definedWidth: Int = wdip(RoundedButtonDefaults.width)
    private var definedHeight: Int = hdip(RoundedButtonDefaults.height)

    private var clickOnceEveryInterval = RoundedButtonDefaults.clickOnceEveryInterval
    private var lastPerformedClick = 0L

    private var validBinder: Binder<Boolean>? = RoundedButtonDefaults.validBinder
    /**
     * Both binder registrations in the main constructor share this id, and cleanUp passes it to
     * unBind.
     */
    private val validBinderId = View.generateViewId()
    internal var fillColor: Int = RoundedButtonDefaults.color
    private var buttonTextColor: Int = RoundedButtonDefaults.textColor

    internal val invalidColor: Int = ContextCompat.getColor(context, R.color.sign_in_button_invalid)
    private val invalidTextColor: Int = ContextCompat.getColor(context, R.color.medium_dark_grey)
    private var clickOnce: Boolean = false

    private var borderStrokeColor: Int = RoundedButtonDefaults.borderStrokeColor

    constructor(
            context: Context,
            text: Int,
            color: Int,
            textColor: Int,
            borderStroke: Int,
            width: Int = RoundedButtonDefaults.width,
            height: Int = RoundedButtonDefaults.height,
            clickOnce: Boolean = RoundedButtonDefaults.clickOnce,
            clickOnceEveryInterval: Long = RoundedButtonDefaults.clickOnceEveryInterval,
            validBinder: Binder<Boolean>? = RoundedButtonDefaults.validBinder,
            sidePadding: Int = RoundedButtonDefaults.sidePadding
    ) : super(context) {
        definedWidth = wdip(width)
        definedHeight = hdip(height)

        this.clickOnce = clickOnce
        this.clickOnceEveryInterval = clickOnceEveryInterval
        this.validBinder = validBinder

        fillColor = color
        buttonTextColor = textColor

        setPadding(context.dip(sidePadding), 0, context.dip(sidePadding), 0)

        if (text != 0)
            setText(text)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            stateListAnimator = null

        borderStrokeColor = borderStroke
        setTextSize(RoundedButtonDefaults.textSize)

        // With a binder, each emitted value drives both isEnabled and the text color; without one,
        // the Elvis branch applies buttonTextColor once.
        validBinder?.bind(validBinderId) { isValid ->
            isEnabled = isValid
            setTextColor(if (isValid) buttonTextColor else invalidTextColor)
        } ?: this.setTextColor(buttonTextColor)

        val gd = GradientDrawable()

        // A zero border color selects a solid fill, switched to invalidColor while the binder
        // reports false; any other value gives a 1dip outline with no fill colors set.
        if (borderStrokeColor == 0)
            validBinder?.bind(validBinderId) { isValid ->
                gd.colors = if (isValid) intArrayOf(fillColor, fillColor) else intArrayOf(invalidColor, invalidColor)
            } ?: gd.setColors(intArrayOf(fillColor, fillColor))
        else
            gd.setStroke(context.dip(1), borderStrokeColor)

        // Half the height makes the ends semicircular, e.g. a definedHeight of 72 px gives a
        // radius of 36f; onLayout corrects this once the real height is known.
        gd.cornerRadius = (this.layoutParams?.height ?: this.definedHeight) / 2f
        background = gd

        setAllCaps(true)
    }

    /**
     * The inflation constructors only keep the field defaults: no background, binder or padding is
     * applied.
     */
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun lparams(
            centerHorizontally: Boolean = true,
            init: RelativeLayout.LayoutParams.() -> Unit
    ):RoundedButton {
        // init runs before CENTER_HORIZONTAL is added, so it can change size and other rules but
        // centering is still applied when the flag is set; the button is returned for chaining.
        layoutParams = RelativeLayout.LayoutParams(definedWidth, definedHeight).apply {
            init()
            if (centerHorizontally)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
        }
        return this
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    fun cleanUp() {
        validBinder?.unBind(validBinderId)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The radius is recomputed from the laid-out height only when the bounds changed, e.g. top
        // 0 and bottom 96 give 48f.
        if (changed) {
            (background as? GradientDrawable)?.cornerRadius = (bottom - top) / 2f
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // The raw action, possibly null, goes to setAlphaBasedOnTouch before normal touch
        // handling.
        this.setAlphaBasedOnTouch(event?.action)
        return super.onTouchEvent(event)
    }

    fun resetClickInterval() {
        // With zero as the reference time, the next click passes the interval check once
        // elapsedRealtime exceeds the interval.
        lastPerformedClick = 0
    }

    override fun performClick(): Boolean {
        // When clickOnce is true the button is disabled on the first click attempt, even one that
        // the interval check then rejects.
        isEnabled = !clickOnce

        // Ignore clicks that arrive within clickOnceEveryInterval of the last accepted one
        if (SystemClock.elapsedRealtime() - lastPerformedClick < clickOnceEveryInterval) {
            // Example: with an interval of 1000 ms and the last accepted click at 5000, a click at
            // 5600 gives 600 < 1000 and returns false without invoking listeners.
            return false
        }

        // Only accepted clicks move the reference time, so rapid taps cannot keep extending the
        // blocked window.
        lastPerformedClick = SystemClock.elapsedRealtime()
        return super.performClick()
    }
}

/**
 * These literal defaults repeat the values in RoundedButtonDefaults; theme and init are handed to
 * ankoView, which applies init to the new button and adds it to this ViewManager.
 */
fun ViewManager.RoundedButton(
        text: Int = 0,
        color: Int = Color.WHITE,
        textColor: Int = Color.BLACK,
        borderStrokeColor: Int = 0,
        theme: Int = 0,
        width: Int = 200,
        height: Int = 36,
        clickOnce: Boolean = false,
        clickOnceEveryInterval: Long = TimeUnit.SECONDS.toMillis(1),
        validBinder: Binder<Boolean>? = RoundedButtonDefaults.validBinder,
        sidePadding: Int = 16,
        init: (RoundedButton.() -> Unit) = {}
): RoundedButton {
  return ankoView({
    RoundedButton(it, text, color, textColor, borderStrokeColor, width, height, clickOnce, clickOnceEveryInterval, validBinder, sidePadding)
  }, theme, init)
}

fun ViewManager.FacebookButton(facebookCallback: (() -> Unit)? = null) = relativeLayout {
  // The button's lparams block sets its size to wdip(200) by hdip(36), and onClick forwards to the
  // optional callback.
  RoundedButton(text = R.string.Facebook, color = ContextCompat.getColor(context, R.color.com_facebook_blue), textColor = ContextCompat.getColor(context, R.color.white), init = {
    onClick { facebookCallback?.invoke() }
  }).lparams {
    width = wdip(200)
    height = hdip(36)
  }
  // The icon is added after the button, so it is drawn over the button's left edge, vertically
  // centered with a small margin.
  imageView {
    setImageResource(R.drawable.ic_facebook_white)
  }.lparams {
    addRule(RelativeLayout.CENTER_VERTICAL)
    leftMargin = wdip(2)
    height = hdip(36)
  }
}


/**
 * After the row is built, applyRecursively sets isAllCaps on every TextView in it, including the
 * inner button.
 */
fun ViewManager.FancyButton(fancyImage: Int,
                            text: Int = 0,
                            init: (ViewGroup.() -> View)? = null,
                            // click behavior
                            onClickFunction: () -> Unit,
                            invisible: Binder<Boolean>? = null,
                            clickOnceEveryInterval: Long = TimeUnit.SECONDS.toMillis(1),
                            btnReference: ((RoundedButton) -> Unit)? = null) =
        relativeLayout {
          // A true value from the invisible binder removes the whole row with GONE; false shows it
          // again.
          if (invisible != null) bind(invisible) { visibility = if (it) View.GONE else View.VISIBLE }
          id = View.generateViewId()
          // The inner button is 266 wide and centered; btnReference receives it so callers can
          // reach its methods, such as resetClickInterval.
          val innerButton = RoundedButton(text = text, width = 266, clickOnceEveryInterval = clickOnceEveryInterval, init = {
            onClick { onClickFunction() }
          }).lparams {
            addRule(RelativeLayout.CENTER_IN_PARENT)
          }
          btnReference?.let { it(innerButton) }
          // An optional caller-built view goes into a nested layout pinned to the left with a 48
          // margin and centered vertically.
          if (init != null) relativeLayout {
            init().lparams {
              addRule(RelativeLayout.CENTER_VERTICAL)
            }
          }.lparams {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            leftMargin = wdip(48)
            addRule(RelativeLayout.CENTER_VERTICAL)
          }
          // The image is added last, so it is drawn above both the button and the optional view at
          // the parent's left edge.
          imageView {
            id = View.generateViewId()
            setImageResource(fancyImage)
          }.lparams {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            addRule(RelativeLayout.CENTER_VERTICAL)
          }
        }.applyRecursively { view ->
          when (view) {
            is TextView -> view.isAllCaps = true
          }
        }
