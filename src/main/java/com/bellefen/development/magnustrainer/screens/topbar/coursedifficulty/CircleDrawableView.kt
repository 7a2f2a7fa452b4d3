/*
 * Loads a GradientDrawable into this ImageView through Glide, using one reusable target, and
 * publishes each loaded drawable through resourceBinder. Listeners can then react only after the
 * image is really on screen. updateDrawable clears the target's previous request before it starts
 * a new load. cleanUp unbinds the listeners, clears the request and empties the image.
 */
package com.bellefen.development.magnustrainer.screens.topbar.coursedifficulty

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import com.bellefen.development.magnustrainer.infrastructure.Binder
import com.bellefen.development.magnustrainer.infrastructure.GlideApp

class CircleDrawableView(ctx: Context) : ImageView(ctx) {
    val resourceBinder = Binder<Drawable?>(null)

    private fun setDrawable(drawable: GradientDrawable): CustomViewTarget<ImageView, Drawable> = GlideApp
            .with(this)
            .load(drawable)
            .into(target)

    /**
     * When the target has no request yet, the safe call skips the clear.
     */
    private fun clearDrawable() = target.request?.clear()

    fun updateDrawable(drawable: GradientDrawable) {
        clearDrawable()
        setDrawable(drawable)
    }

    fun onResourceSet(binding: (Drawable) -> Unit) {
        resourceBinder.bind { resource ->
            resource ?: return@bind
            // The listener is deferred to the next animation frame, so it runs after the new
            // drawable has been applied to the view.
            postOnAnimation { binding(resource) }
        }
    }

    fun cleanUp() {
        resourceBinder.unBindAll()
        clearDrawable()
        setImageDrawable(null)
    }

    /**
     * Failure and clear callbacks are empty, so a failed or cleared load leaves the shown image
     * unchanged.
     */
    val target = object : CustomViewTarget<ImageView, Drawable>(this) {
        override fun onLoadFailed(errorDrawable: Drawable?) {}
        override fun onResourceCleared(placeholder: Drawable?) {}
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            setImageDrawable(resource)
            resourceBinder.set(resource)
        }
    }
}
