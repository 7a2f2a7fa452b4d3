/*
 * Converts any drawable to bitmap form. toBitmapDrawable draws the mutated drawable onto an
 * ARGB_8888 bitmap at its intrinsic size. toRoundedBitmapDrawable wraps that bitmap with a corner
 * radius: fullyRound wins over customRadius and uses half the width, and with neither the radius
 * is 0.
 */
@file:JvmName("DrawableKt")

package com.bellefen.development.magnustrainer.extensions

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

fun Drawable.toBitmapDrawable(context: Context) : BitmapDrawable {
    val mutableBitmapDrawable = mutate()

    // The intrinsic width and height must be positive. Drawables that report -1, such as plain
    // colour drawables, make createBitmap throw.
    val bitmap = Bitmap.createBitmap(mutableBitmapDrawable.intrinsicWidth, mutableBitmapDrawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)

    mutableBitmapDrawable.setBounds(0, 0, canvas.width, canvas.height)
    mutableBitmapDrawable.draw(canvas)

    return BitmapDrawable(context.resources, bitmap)
}

fun Drawable.toRoundedBitmapDrawable(context: Context, fullyRound: Boolean = false, customRadius: Float? = null) : RoundedBitmapDrawable {
    val bitmapDrawable = this.toBitmapDrawable(context)
    val cornerRadius = if (fullyRound) {
                            // For example, a bitmap 48 wide gets radius 24. This makes a circle
                            // only when the bitmap is square.
                            bitmapDrawable.intrinsicWidth / 2f
                        } else {
                            customRadius ?: 0f
                        }

    return RoundedBitmapDrawableFactory.create(context.resources, bitmapDrawable.bitmap).apply {
        setCornerRadius(cornerRadius)
    }
}
