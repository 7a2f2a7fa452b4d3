/*
 * Turns bitmaps into round profile pictures and moves them between storage and memory: images are
 * loaded from a content Uri, center-cropped to a square, wrapped in a circular drawable, or
 * written to a file as JPEG. round chains the square crop and the circular wrap, so a non-square
 * source is not squeezed into an oval.
 */
package com.bellefen.development.magnustrainer.screens.shared

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.view.Gravity

import androidx.core.graphics.drawable.RoundedBitmapDrawable
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory

import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

import kotlin.math.min

fun Bitmap.toSquareBitmap(): Bitmap {
    // Find the shortest dimension
    val dimension = min(this.width, this.height)
    // Use that shortest dimension as the height and width of the Bitmap. (Crop the image if needed)
    val x = Math.round((this.width - dimension) / 2.0).toInt()
    val y = Math.round((this.height -dimension) / 2.0).toInt()
    val width: Int
    val height: Int
    width = dimension
    height = dimension
    return try {
        val thumbnail = Bitmap.createBitmap(
            this,
            x,
            y,
            width,
            height
        )
        thumbnail
    } catch (err: Error) {
        // If creating the crop throws an Error, the uncropped original is returned instead.
        this
    }
}

fun Bitmap.roundProfilePictureDrawable(resources: Resources): RoundedBitmapDrawable {
    val roundBitmap = RoundedBitmapDrawableFactory.create(resources, this)
    roundBitmap.setAntiAlias(true)
    roundBitmap.isCircular = true
    roundBitmap.gravity = Gravity.CENTER
    return roundBitmap
}

fun Bitmap.round(resources: Resources): RoundedBitmapDrawable {
    return this.toSquareBitmap().roundProfilePictureDrawable(resources)
}

fun Context.getBitmapFrom(uri: Uri?): Bitmap? {
    uri ?: return null
    return try {
        MediaStore.Images.Media
            .getBitmap(contentResolver, uri)
    } catch (err: IOException) {
        null
    }
}

@Throws(FileNotFoundException::class)
fun Bitmap.compressIt(f: File) {
    // JPEG at quality 60 of 100; use closes the stream even when compress throws.
    FileOutputStream(f).use { this.compress(Bitmap.CompressFormat.JPEG, 60, it) }
}
