/*
 * Each function sets a TextView's typeface to one bundled font resource, loaded with
 * ResourcesCompat.getFont from the view's own context; the three differ only in that resource.
 */
package com.bellefen.development.magnustrainer.extensions

import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import com.bellefen.development.magnustrainer.R

fun TextView.ceraProRegular() {
	typeface = ResourcesCompat.getFont(context, R.font.cerapro_regular)
}

fun TextView.ceraProBlack() {
	typeface = ResourcesCompat.getFont(context, R.font.cerapro_black)
}

fun TextView.ceraProBlackWebFont() {
	typeface = ResourcesCompat.getFont(context, R.font.cerapro_black_webfont)
}
