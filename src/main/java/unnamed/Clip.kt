/*
 * Joins clipChildren and clipToPadding into one flag. Setting it writes both, and reading it is
 * true only when both are on, so a view with just one of them set reads false.
 */
package unnamed

import android.view.ViewGroup

/**
 * Whether the view group clips its children, and to its padding. Set to false so children such as
 * strokes, shadows and pulsing views may draw outside their bounds.
 */
var ViewGroup.clip: Boolean
    get() = clipChildren && clipToPadding
    set(value) {
        clipChildren = value
        clipToPadding = value
    }

/**
 * The function form of clip; its JVM name differs from the property's setter.
 */
@JvmName("setClipOf")
fun ViewGroup.setClip(clip: Boolean) {
    this.clip = clip
}
