/*
 * An ImageView whose shadow outline follows its size and the corner radius of its drawable. On API
 * 21 and up, each size change and each new image replaces the outline provider with one that holds
 * fixed dimensions. cleanUp detaches the view and drops its image, and copy builds a new view that
 * draws the same bitmap.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Outline
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.bellefen.development.magnustrainer.extensions.removeFromSuperview

@SuppressLint("ViewConstructor")
class ElevatedImageView(ctx: Context) : ImageView(ctx) {

    /**
     * Stores the width and height it was built with instead of reading the view's size live, so a
     * new instance is needed whenever the size changes.
     */
    private inner class CustomOutline(internal var width: Int, internal var height: Int) : ViewOutlineProvider() {

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        override fun getOutline(view: View, outline: Outline) {
            // Any other drawable, or none, gets radius 0 and so a plain rectangle outline.
            val radius = (drawable as? RoundedBitmapDrawable)?.cornerRadius ?: 0f
            outline.setRoundRect(0, 0, width, height, radius)
        }
    }

    fun cleanUp(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) outlineProvider = null
        removeFromSuperview()

        setImageDrawable(null)
    }

    /**
     * Requires the current drawable to be a RoundedBitmapDrawable, because the cast below throws
     * for any other drawable or null.
     */
    fun copy(): ElevatedImageView{
        val copy = ElevatedImageView(context)
        // Uses the current laid-out size, which is 0 by 0 if this view has not been laid out yet.
        copy.layoutParams =  ViewGroup.LayoutParams(this.width, this.height)
        val drawableCopy = (this.drawable as RoundedBitmapDrawable)
        // Makes a new drawable over the same bitmap so the copy does not share drawable state with
        // this view.
        val roundedDrawable= RoundedBitmapDrawableFactory.create(copy.context.resources, drawableCopy.bitmap)
        roundedDrawable.cornerRadius = drawableCopy.cornerRadius
        copy.setImageDrawable(roundedDrawable)
        copy.scaleType = this.scaleType
        return copy
    }

    /**
     * The defaults read the current size, so calling this before layout gives a 0 by 0 outline
     * until onSizeChanged runs.
     */
    private fun setOutline(w: Int = width, h: Int = height){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            outlineProvider = CustomOutline(w, h)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        setOutline(w, h)
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        // Rebuilds the outline so its radius matches the new drawable.
        setOutline()
    }


}
