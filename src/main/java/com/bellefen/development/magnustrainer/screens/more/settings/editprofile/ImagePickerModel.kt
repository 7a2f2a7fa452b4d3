/*
 * Holds image-picker state: a binder for the rounded preview drawable, the chosen image's Uri, and
 * whether removal is allowed.
 */
package com.bellefen.development.magnustrainer.screens.more.settings.editprofile

import android.net.Uri
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.bellefen.development.magnustrainer.infrastructure.Binder

data class ImagePickerModel(
    val roundedImageDrawable: Binder<RoundedBitmapDrawable?> = Binder(null),
    var imageUri: Uri? = null,
    val canRemoveImage: Boolean = true
)
