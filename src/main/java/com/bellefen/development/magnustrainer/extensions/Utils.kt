/*
 * Infix extensions resolve a color or drawable resource ID through ContextCompat, using a Context,
 * a Fragment's context or an AnkoContext's ctx, so callers can write forms such as `context
 * getDrawable id`.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import org.jetbrains.anko.AnkoContext

@ColorInt
internal infix fun Context._getColor(resourceId: Int): Int {
    return ContextCompat.getColor(this, resourceId)
}

@ColorInt
internal infix fun Fragment.getColor(resourceId: Int): Int {
    // requireContext throws IllegalStateException when the fragment is not attached to a context.
    return ContextCompat.getColor(requireContext(), resourceId)
}

@ColorInt
internal infix fun <T> AnkoContext<T>.getColor(resourceId: Int): Int {
    return ContextCompat.getColor(ctx, resourceId)
}

internal infix fun Context.getDrawable(resourceId: Int): Drawable {
    // The !! turns a null result from ContextCompat.getDrawable into a NullPointerException, which
    // lets the return type be a non-null Drawable.
    return ContextCompat.getDrawable(this, resourceId) !!
}

internal infix fun Fragment.getDrawable(resourceId: Int): Drawable {
    return ContextCompat.getDrawable(requireContext(), resourceId) !!
}

internal infix fun <T> AnkoContext<T>.getDrawable(resourceId: Int): Drawable {
    return ContextCompat.getDrawable(ctx, resourceId) !!
}
