/*
 * Sets or clears an image through an ImagePickerModel and shows it rounded. selectorAction turns a
 * selector index into a gallery chooser or a clear. A picked URI comes back through
 * onActivityResult, and both paths end in updateImage. updateImage writes the URI and a rounded
 * drawable into the model, then calls the subclass's evaluateValidState. currentPhotoUri is the
 * state shared between createImageFile and the capture result.
 */
package com.bellefen.development.magnustrainer.extensions

import android.content.Intent
import android.net.Uri
import android.os.Environment
import androidx.core.graphics.drawable.RoundedBitmapDrawable
import com.bellefen.development.magnustrainer.R
import com.bellefen.development.magnustrainer.screens.BaseFragment
import com.bellefen.development.magnustrainer.screens.more.settings.editprofile.ImagePickerModel
import com.bellefen.development.magnustrainer.screens.shared.getBitmapFrom
import com.bellefen.development.magnustrainer.screens.shared.round
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date

abstract class ImagePickerFragment : BaseFragment() {

    /**
     * Subclasses supply the model that updateImage writes to and that the picker view binds
     * against.
     */
    abstract val imagePickerModel: ImagePickerModel

    companion object {
        private const val REQUEST_PICK_IMAGE = 200
        private const val REQUEST_IMAGE_CAPTURE = 1
        /**
         * Same value as Activity.RESULT_OK.
         */
        private const val RESULT_OK = -1
    }

    private var currentPhotoUri: Uri? = null

    abstract fun evaluateValidState()

    /**
     * The index follows the selector's item order: 0 camera, 1 gallery, 2 cancel (no branch, so
     * nothing happens) and 3 remove, which the view adds only when an image exists and removal is
     * allowed.
     */
    fun selectorAction(selection: Int) {

        when (selection) {
            0 -> takePhoto()
            1 -> pickImage()
            3 -> {
                currentPhotoUri = null
                updateImage(null)
            }
        }
    }

    private fun pickImage() {
        val intent = Intent().apply {
            action = Intent.ACTION_GET_CONTENT
            type = "image/*"
        }

        startActivityForResult(
                Intent.createChooser(
                        intent,
                        resources.getString(R.string.ProfilePicSelectImage)
                ),
                REQUEST_PICK_IMAGE
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A capture result takes its URI from currentPhotoUri rather than from the returned
        // intent; any other request code yields null and is ignored.
        val notNullData: Uri? = when (requestCode) {
            REQUEST_IMAGE_CAPTURE -> currentPhotoUri
            REQUEST_PICK_IMAGE -> data?.data
            else -> null
        }

        if (resultCode == RESULT_OK && notNullData != null) {
            updateImage(notNullData)
        }
    }

    private fun takePhoto() {
    }

    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // If this is null, createTempFile falls back to the default temporary directory.
        val storageDir: File? = activity?.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
        return File.createTempFile(
                "JPEG_${timeStamp}_",
                ".jpg",
                storageDir
        ).apply {
            currentPhotoUri = Uri.fromFile(this)
        }
    }

    private fun updateImage(selectedUri: Uri?) {
        imagePickerModel.imageUri = selectedUri

        val imageDrawable: RoundedBitmapDrawable? = try {
            requireActivity().getBitmapFrom(selectedUri)?.round(resources)
        } catch (e: Error) {
            null /* Not sure when or why this will happen. ⚠️ */
        }

        imagePickerModel.roundedImageDrawable.set(imageDrawable)

        // Runs last so the subclass sees the updated URI and drawable.
        evaluateValidState()
    }
}
