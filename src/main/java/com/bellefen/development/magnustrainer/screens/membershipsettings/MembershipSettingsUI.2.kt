package com.bellefen.development.magnustrainer.screens.membershipsettings

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.widget.RelativeLayout
import android.widget.TextView
import com.bellefen.development.magnustrainer.extensions.hdip
import com.bellefen.development.magnustrainer.extensions.wdip
import org.jetbrains.anko._LinearLayout
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import kotlin.reflect.KFunction

/**
 * Builds a 56-dip row with a white 17sp label on the left and a 12-dip icon on the right.
 */
fun _LinearLayout.listViewItem(onClickFunction: KFunction<Unit>, drawable: Drawable? = null,
                               init: TextView.() -> Unit): RelativeLayout {
    val relative = relativeLayout() {
      // The cast requires a zero-argument function; a reference that takes parameters throws
      // ClassCastException on tap.
      onClick { (onClickFunction as () -> Unit).invoke() }
      textView {
        textColor = Color.WHITE
        textSize = 17f
        // Runs after the defaults above, so init can override color and size.
        init()
      }.lparams {
        addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        leftMargin = wdip(16)
        addRule(RelativeLayout.CENTER_VERTICAL)
      }
      imageView {
        setImageDrawable(drawable)
      }.lparams {
        height = hdip(12)
        // Copies the height set just above, so the order keeps the icon square.
        width = height
        rightMargin = wdip(16)
        addRule(RelativeLayout.CENTER_VERTICAL)
        addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
      }
    }.lparams {
      width = matchParent
      height = hdip(56)
    }
  return relative
}
