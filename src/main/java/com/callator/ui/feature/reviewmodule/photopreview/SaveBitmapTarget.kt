/*
 * Receives the bitmap that Glide loads for the activity's save action and passes it to
 * FileUtils.saveBitmap; each save request creates a new instance.
 */
package com.callator.ui.feature.reviewmodule.photopreview

import android.graphics.Bitmap
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.callator.utils.storage.FileUtils

// Saves the loaded bitmap to the device
class SaveBitmapTarget : SimpleTarget<Bitmap>() {
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        FileUtils.saveBitmap(resource)
    }
}
