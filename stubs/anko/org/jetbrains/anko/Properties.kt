// Stands in for Anko (org.jetbrains.anko): view properties, RelativeLayout.LayoutParams rules and dimensions the app uses.
package org.jetbrains.anko

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat

private fun noGetter(): Nothing = throw AnkoException("This property can only be set")

var View.backgroundColor: Int
    get() = noGetter()
    set(v) = setBackgroundColor(v)

var View.backgroundColorResource: Int
    get() = noGetter()
    set(id) = setBackgroundColor(ContextCompat.getColor(context, id))

var View.backgroundResource: Int
    get() = noGetter()
    set(id) = setBackgroundResource(id)

var View.backgroundDrawable: Drawable?
    get() = background
    set(d) { background = d }

/**
 * This getter reads the current text color, while Anko's own getter throws.
 */
var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var TextView.textColorResource: Int
    get() = noGetter()
    set(id) = setTextColor(ContextCompat.getColor(context, id))

// Named apart on the JVM from the textColorResource setter.
@JvmName("setTextColorResourceFun")
fun TextView.setTextColorResource(color: Int) = setTextColor(ContextCompat.getColor(context, color))

var TextView.textResource: Int
    get() = noGetter()
    set(id) = setText(id)

@JvmName("setTextResourceFun")
fun TextView.setTextResource(resId: Int) = setText(resId)

var TextView.hintTextColor: Int
    get() = noGetter()
    set(v) = setHintTextColor(v)

/**
 * This calls the one-argument setTextAppearance, which the platform has only from API 23, while
 * Anko's own setter falls back to the Context overload on older versions.
 */
var TextView.textAppearance: Int
    get() = noGetter()
    set(id) = setTextAppearance(id)

var ImageView.imageResource: Int
    get() = noGetter()
    set(id) = setImageResource(id)

var View.padding: Int
    get() = noGetter()
    set(v) = setPadding(v, v, v, v)

var View.horizontalPadding: Int
    get() = noGetter()
    set(v) = setPadding(v, paddingTop, v, paddingBottom)

var View.verticalPadding: Int
    get() = noGetter()
    set(v) = setPadding(paddingLeft, v, paddingRight, v)

var View.topPadding: Int
    get() = paddingTop
    set(v) = setPadding(paddingLeft, v, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(v) = setPadding(paddingLeft, paddingTop, paddingRight, v)

var View.leftPadding: Int
    get() = paddingLeft
    set(v) = setPadding(v, paddingTop, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(v) = setPadding(paddingLeft, paddingTop, v, paddingBottom)

// RelativeLayout rules. A view used as an anchor must have an id.

private fun idOf(view: View): Int = view.id.also { if (it == View.NO_ID) throw AnkoException("Id is not set for $view") }

fun RelativeLayout.LayoutParams.below(view: View) = addRule(RelativeLayout.BELOW, idOf(view))
fun RelativeLayout.LayoutParams.below(id: Int) = addRule(RelativeLayout.BELOW, id)
fun RelativeLayout.LayoutParams.above(view: View) = addRule(RelativeLayout.ABOVE, idOf(view))
fun RelativeLayout.LayoutParams.rightOf(view: View) = addRule(RelativeLayout.RIGHT_OF, idOf(view))
fun RelativeLayout.LayoutParams.rightOf(id: Int) = addRule(RelativeLayout.RIGHT_OF, id)
fun RelativeLayout.LayoutParams.leftOf(view: View) = addRule(RelativeLayout.LEFT_OF, idOf(view))
fun RelativeLayout.LayoutParams.leftOf(id: Int) = addRule(RelativeLayout.LEFT_OF, id)
fun RelativeLayout.LayoutParams.sameLeft(view: View) = addRule(RelativeLayout.ALIGN_LEFT, idOf(view))
fun RelativeLayout.LayoutParams.sameRight(view: View) = addRule(RelativeLayout.ALIGN_RIGHT, idOf(view))
fun RelativeLayout.LayoutParams.sameTop(view: View) = addRule(RelativeLayout.ALIGN_TOP, idOf(view))
fun RelativeLayout.LayoutParams.sameBottom(view: View) = addRule(RelativeLayout.ALIGN_BOTTOM, idOf(view))
fun RelativeLayout.LayoutParams.alignBottom(view: View) = addRule(RelativeLayout.ALIGN_BOTTOM, idOf(view))
fun RelativeLayout.LayoutParams.alignBottom(id: Int) = addRule(RelativeLayout.ALIGN_BOTTOM, id)
fun RelativeLayout.LayoutParams.centerHorizontally() = addRule(RelativeLayout.CENTER_HORIZONTAL)
fun RelativeLayout.LayoutParams.centerVertically() = addRule(RelativeLayout.CENTER_VERTICAL)
fun RelativeLayout.LayoutParams.centerVertical() = addRule(RelativeLayout.CENTER_VERTICAL)
fun RelativeLayout.LayoutParams.centerInParent() = addRule(RelativeLayout.CENTER_IN_PARENT)
fun RelativeLayout.LayoutParams.alignParentTop() = addRule(RelativeLayout.ALIGN_PARENT_TOP)
fun RelativeLayout.LayoutParams.alignParentBottom() = addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
fun RelativeLayout.LayoutParams.alignParentLeft() = addRule(RelativeLayout.ALIGN_PARENT_LEFT)
fun RelativeLayout.LayoutParams.alignParentRight() = addRule(RelativeLayout.ALIGN_PARENT_RIGHT)

// Dimensions: dp to whole pixels.

fun Context.dip(value: Int): Int = (value * resources.displayMetrics.density).toInt()
fun View.dip(value: Int): Int = context.dip(value)
fun View.dip(value: Float): Int = (value * resources.displayMetrics.density).toInt()
fun Context.dimen(resource: Int): Int = resources.getDimensionPixelSize(resource)
fun View.dimen(resource: Int): Int = context.dimen(resource)
