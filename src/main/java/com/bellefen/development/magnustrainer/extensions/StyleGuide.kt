/*
 * Extension functions on ViewGroup that build a text view of the requested subtype, style it, add
 * it to the receiver as a new child and return it. Every named wrapper only picks a style resource
 * and forwards its arguments to styledTextView, which does all the work. Because T is reified,
 * styledTextView creates the view by reflection through a constructor of T that takes a single
 * Context. Each call appends another child, so calling a wrapper twice yields two views.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.text.TextUtils
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.TextView
import com.bellefen.development.magnustrainer.Ln
import com.bellefen.development.magnustrainer.R

/**
 * The wrappers differ only in the style resource they pass; maxLines and ellipsis default to null,
 * so the view's own values stay unless a caller supplies them.
 */
inline fun <reified T : TextView> ViewGroup.xlText(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.XlText, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.levelNumberInactiveUniversal2(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.LevelNumberInactiveUniversal2, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.levelNumberActiveUniversal(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.LevelNumberActiveUniversal, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.categoryTitleNormal(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.CategoryTitleNormal, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.inputLabelNormalLeftAligned(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.InputLabelNormalLeftAligned, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.inputLabelNormalText(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.InputLabelNormalText, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.inputLabelHintText(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.InputLabelHintText, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.navBarTitleNormal(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.NavBarTitleNormal, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.buttonLabelNormal(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.ButtonLabelNormal, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.buttonLabelInactive(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.ButtonLabelInactive, maxLines, ellipsis)
}
/**
 * linkTextNormal is the only wrapper that exposes clickable, and it defaults to true. Every other
 * wrapper gets false from styledTextView's default, so it never receives the press-dimming touch
 * listener.
 */
inline fun <reified T : TextView> ViewGroup.linkTextNormal(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null, clickable: Boolean = true): T {
    return styledTextView(text, R.style.LinkTextNormal, maxLines, ellipsis, clickable)
}
inline fun <reified T : TextView> ViewGroup.linkTextMuted(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.LinkTextMuted, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.formStepsTextMuted(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.FormStepsTextMuted, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.helperTextError(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.HelperTextError, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.helperTextNormal(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.HelperTextNormal, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.formStepsTextNormal(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.FormStepsTextNormal, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.formStepsTextInactive(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.FormStepsTextInactive, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.formStepsMutedCentered(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.FormStepsMutedCentered, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.kingOfTheHillNumbersInverted(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.KingOfTheHillNumbersInverted, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.tabBarLabelNormal(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.TabBarLabelNormal, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.tabBarLabelActive(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.TabBarLabelActive, maxLines, ellipsis)
}
inline fun <reified T : TextView> ViewGroup.tabBarLabelInverted(text: String, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null): T {
    return styledTextView(text, R.style.TabBarLabelInverted, maxLines, ellipsis)
}


/**
 * Passes the fixed string "any" and a.toString() to Ln.e. Since a is a non-null Any, callers
 * cannot pass null.
 */
fun checkMyStuffDotCom(a: Any) {
    Ln.e("any", a.toString())
}


/**
 * The function has to be inline because only inline functions may have a reified type parameter.
 * That inlining requirement is the reason the unused-inline warning is suppressed here.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T : TextView> ViewGroup.styledTextView(text: String, styleId: Int, maxLines: Int? = null, ellipsis: TextUtils.TruncateAt? = null, clickable: Boolean = false): T {
    // The view is built with a ContextThemeWrapper that applies styleId as a theme over the
    // group's context, so the style shapes the view from construction. getDeclaredConstructor
    // throws NoSuchMethodException when T declares no constructor taking exactly one Context.
    val ret = T::class.java.getDeclaredConstructor(Context::class.java).newInstance(ContextThemeWrapper(context, styleId))!!
    ret.text = text
    // Only a non-null maxLines is applied. With null, the view keeps the line limit it got from
    // construction and the style.
    maxLines?.let {
        ret.maxLines = it
    }
    // The same rule applies to ellipsis: null leaves the view's existing ellipsize setting
    // unchanged.
    ellipsis?.let {
        ret.ellipsize = it
    }
    if (clickable) {
        // Dims the view while it is pressed and clicks it on release
        ret.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                    v.alpha = 0.5f
                }

                // A cancelled gesture restores full alpha without clicking, so an interrupted
                // press never triggers the view's click listener.
                MotionEvent.ACTION_CANCEL -> {
                    v.alpha = 1.0f
                }

                MotionEvent.ACTION_UP -> {
                    v.performClick()
                    v.alpha = 1.0f
                }
            }
            true
        }
    }
    // addView with no layout params uses the group's default layout params and places the view
    // after all existing children. The view is returned so the caller can set its layout or
    // listeners afterwards.
    addView(ret)
    return ret
}
