/*
 * Registers the app's Glide module and adds helpers on top of the generated GlideApp. The two
 * ImageView helpers share one private loader. A Context helper fetches a bitmap synchronously and
 * rounds it.
 */
package com.bellefen.development.magnustrainer.infrastructure

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.bellefen.development.magnustrainer.screens.shared.round
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.module.AppGlideModule

/**
 * The app's Glide module; GlideApp and GlideRequest are generated from it.
 */
@GlideModule
class MyAppGlideModule : AppGlideModule()

private fun <T> load(imageView: ImageView, item: T, width: Int? = null, height: Int? = null) {
    var request = GlideApp.with(imageView).load(item)
    /**
     * Resizes only when both sizes are known; the helpers default height to width, so a width of
     * 48 alone gives 48 by 48.
     */
    if (width != null && height != null) {
        request = request.override(width, height)
    }
    request.into(imageView)
}

fun ImageView.loadResource(resId: Int, width: Int? = null, height: Int? = width) {
    load(imageView = this, item = resId, width, height)
}

fun ImageView.loadDrawable(drawable: Drawable, width: Int? = null, height: Int? = width) {
    load(imageView = this, item = drawable, width, height)
}

fun Context.downloadRoundedBitmapDrawable(path: String?): RoundedBitmapDrawable? {
    return try {
        // submit().get() blocks the calling thread; any exception yields null.
        GlideApp.with(this).asBitmap().load(path).submit().get().round(this.resources)
    } catch (e: Exception) {
        null
    }
}
