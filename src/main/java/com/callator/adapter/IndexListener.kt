package com.callator.adapter

/** Listener for removing a photo from a photo list. */
interface IndexListener {
    /** Called when the user confirms removing the photo at [position], whose id is [photoId]. */
    fun onPhotoRemoved(position: Int, photoId: Int)
}
