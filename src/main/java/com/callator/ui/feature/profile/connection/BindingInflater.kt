/*
 * Gives the connection screen's base activity a function that inflates ActivityGalleryBinding from
 * a given LayoutInflater.
 */
package com.callator.ui.feature.profile.connection

import android.view.LayoutInflater
import com.callator.binding.ActivityGalleryBinding

object BindingInflater : (LayoutInflater) -> ActivityGalleryBinding {
    override fun invoke(mLayoutInflater: LayoutInflater)
    : ActivityGalleryBinding = ActivityGalleryBinding.inflate(mLayoutInflater)
}
