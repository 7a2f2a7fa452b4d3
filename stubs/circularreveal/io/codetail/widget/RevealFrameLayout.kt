// Stands in for io.codetail.widget.RevealFrameLayout (CircularReveal, on no registry here): a plain
// FrameLayout, since the framework draws circular reveals itself.
package io.codetail.widget

import android.content.Context
import android.widget.FrameLayout

/**
 * There is only a context constructor, while the library's class also has the attribute
 * constructors used when inflating from XML.
 */
open class RevealFrameLayout(context: Context) : FrameLayout(context)
