/*
 * Wraps ActivityPhotoPreviewBinding.inflate in a function that the activity hands to BaseActivity
 * as its binding factory.
 */
package com.callator.ui.feature.reviewmodule.photopreview

import android.view.LayoutInflater
import com.callator.binding.ActivityPhotoPreviewBinding

object PhotoPreviewBindingInflater {
    fun inflate(it: LayoutInflater): ActivityPhotoPreviewBinding {
        return ActivityPhotoPreviewBinding.inflate(it)
    }
}
