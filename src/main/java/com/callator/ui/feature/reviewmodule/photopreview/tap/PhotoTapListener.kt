/*
 * Receives the new on or off tap state from PhotoPagerAdapter.
 */
package com.callator.ui.feature.reviewmodule.photopreview.tap

interface PhotoTapListener {

    fun onPhotoTapToggled(tapToggled: Boolean)

}
