package com.callator.ui.feature.photopreview

import android.graphics.Bitmap
import com.bumptech.glide.r.l.f_2
import com.bumptech.glide.r.m.b_2
import com.callator.utils.storage.FileUtils

// Saves the loaded bitmap to the device
class SaveBitmapTarget : f_2<Bitmap>() {
    override fun b(resource: Bitmap, transition: b_2<in Bitmap>?) {
        // The transition argument is ignored; the bitmap is stored exactly as delivered.
        FileUtils.saveBitmap(resource)
    }
}
