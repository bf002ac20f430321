package com.callator.utils.storage

import android.graphics.Bitmap
import android.provider.MediaStore
import com.callator.App
import java.util.Calendar

class FileUtils {
    companion object {
        /**
         * Adds the bitmap to the device gallery under a time-stamped title, as ShareHelper does
         * for shared images.
         */
        fun saveBitmap(bitmap: Bitmap) {
            MediaStore.Images.Media.insertImage(
                App.getInstance().contentResolver,
                bitmap,
                "image_" + Calendar.getInstance().time, null
            )
        }
    }
}
