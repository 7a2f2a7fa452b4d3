package com.bellefen.development.magnustrainer.screens.shared

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.bind

import java.util.concurrent.TimeUnit

import org.jetbrains.anko.applyRecursively
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.imageView
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick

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
    // Arguments are positional and must match the constructor order. theme goes to ankoView, not
    // the constructor.
    RoundedButton(it, text, color, textColor, borderStrokeColor, width, height, clickOnce, clickOnceEveryInterval, validBinder, sidePadding)
  }, theme, init)
}

fun ViewManager.FacebookButton(facebookCallback: (() -> Unit)? = null) = relativeLayout {
  RoundedButton(text = R.string.Facebook, color = ContextCompat.getColor(context, R.color.com_facebook_blue), textColor = ContextCompat.getColor(context, R.color.white), init = {
    onClick { facebookCallback?.invoke() }
  }).lparams {
    width = wdip(200)
    height = hdip(36)
  }
  imageView {
    setImageResource(R.drawable.ic_facebook_white)
  }.lparams {
    // Added after the button, so the icon is drawn over its left end, 2 units in.
    addRule(RelativeLayout.CENTER_VERTICAL)
    leftMargin = wdip(2)
    height = hdip(36)
  }
}


/**
 * Every TextView in the finished tree, including the button label and any text from init, is set
 * to all caps.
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
          // GONE rather than INVISIBLE, so a hidden button frees its space in the parent.
          if (invisible != null) bind(invisible) { visibility = if (it) View.GONE else View.VISIBLE }
          id = View.generateViewId()
          // Added first, so the init view and the icon added after it are drawn on top of it.
          val innerButton = RoundedButton(text = text, width = 266, clickOnceEveryInterval = clickOnceEveryInterval, init = {
            onClick { onClickFunction() }
          }).lparams {
            addRule(RelativeLayout.CENTER_IN_PARENT)
          }
          // Hands the caller the inner button once it is built.
          btnReference?.let { it(innerButton) }
          // The init view sits in its own layout, 48 units in from the left edge.
          if (init != null) relativeLayout {
            init().lparams {
              addRule(RelativeLayout.CENTER_VERTICAL)
            }
          }.lparams {
            addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            leftMargin = wdip(48)
            addRule(RelativeLayout.CENTER_VERTICAL)
          }
          // The icon is added last, so it overlaps the button's left end.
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
