/*
 * Builds, with Anko, a tappable oval image picker for an ImagePickerFragment: an outlined
 * transparent circle holding a camera icon and a one-line hint, overlaid by a full-size image view
 * that follows the model's rounded drawable. A tap opens a selector, and the chosen index goes to
 * the owning fragment's selectorAction, which updates the model and, through the binding, the
 * shown image.
 */
package com.bellefen.development.magnustrainer.extensions

import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import androidx.core.content.ContextCompat
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.infrastructure.bind
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ImagePickerModel
import org.jetbrains.anko.AnkoContext
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.centerHorizontally
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.selector
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.sdk27.coroutines.onClick

fun AnkoContext<ImagePickerFragment>.imagePickerView(imagePickerModel: ImagePickerModel) = ctx.relativeLayout {
    id = View.generateViewId()
    backgroundDrawable = GradientDrawable().apply {
        // Both gradient stops are 0, a fully transparent colour, so only the 1dp grey stroke
        // shows.
        colors = intArrayOf(0, 0)
        setStroke(context.dip(1), ContextCompat.getColor(ctx, R.color.dark_grey))
        shape = GradientDrawable.OVAL
    }
    imageView {
        id = View.generateViewId()
        setImageResource(R.drawable.ic_camera)
    }.lparams {
        centerHorizontally()
        topMargin = hdip(13)
        height = hdip(29)
        // Copying the height keeps the icon square.
        width = height
    }.apply {
        // This adds the hint to the relative layout as a sibling of the icon.
        textView(R.string.SignupBasicsPhotoHint) {
            gravity = Gravity.TOP
            textSize = 12f
            textColor = ContextCompat.getColor(ctx, R.color.medium_grey)
            maxLines = 1
            setLineSpacing(8f, 1f)
        }.lparams {
            // this@apply is the camera icon, so the hint is placed directly under it.
            below(this@apply)
            centerHorizontally()
            topMargin = this@relativeLayout.hdip(2)
        }
    }

    // Added last, so it draws over the icon and hint when a drawable is set.
    imageView {
        bind(imagePickerModel.roundedImageDrawable) {
            setImageDrawable(it)
        }
        setImageDrawable(null)
    }.lparams {
        width = matchParent
        height = matchParent
    }

    onClick {
        val hasImage = imagePickerModel.roundedImageDrawable.get() != null
        val items = mutableListOf(
                resources.getString(R.string.ProfilePicFromCamera),
                resources.getString(R.string.ProfilePicFromGallery),
                resources.getString(R.string.Cancel)
        ).apply {
            if (hasImage && imagePickerModel.canRemoveImage) {
                // Inserting at index 3, after Cancel, keeps each item's index equal to its branch
                // in selectorAction; without an image the list holds only indices 0 to 2.
                add(3, resources.getString(R.string.ProfilePicRemoveImage))
            }
        }
        selector(resources.getString(R.string.ProfilePicSelectImage), items) { _, i ->
            owner.selectorAction(i)
        }
    }
}
