/*
 * Function object handed to the base activity, which uses it to inflate the gallery screen's view
 * binding from a LayoutInflater.
 */
package com.callator.ui.feature.gallery

import android.view.LayoutInflater
import com.callator.binding.ActivityGalleryBinding

internal object GalleryInflater : (LayoutInflater) -> ActivityGalleryBinding {

    override fun invoke(inflater: LayoutInflater): ActivityGalleryBinding {
        return ActivityGalleryBinding.inflate(inflater)
    }
}
