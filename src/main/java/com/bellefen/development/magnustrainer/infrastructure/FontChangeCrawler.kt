package com.bellefen.development.magnustrainer.infrastructure

import android.content.res.AssetManager
import android.graphics.Typeface
import android.view.ViewGroup
import android.widget.TextView

class FontChangeCrawler  // turn a font from your assets folder into this
(private var typeface: Typeface) {

    // The font is loaded once here and the same Typeface is set on every TextView found.
    constructor(assets: AssetManager, assetsFontFileName: String) : this(Typeface.createFromAsset(assets, assetsFontFileName))

    //  recursive method to traverse entire View tree, turning everything it
    //  finds that's a TextView (or inherits from)
    //  to the typeface specified in the constructor
    fun replaceFonts(viewTree: ViewGroup) {
        val childCount = viewTree.childCount
        for (i in 0 until childCount) {
            val child = viewTree.getChildAt(i)

            // Nested groups are walked depth-first; only TextViews and their subclasses get the
            // typeface, other views are left alone.
            if (child is ViewGroup) {
                // recursive call
                replaceFonts(child)
            } else if (child is TextView) {
                child.typeface = typeface
            }
        }
    }
}
