/*
 * Holds the photos of one review for a paged preview and reports the photo at the current
 * position. readIntent must run before reportPhoto, because it sets the lateinit review and the
 * starting position from the intent bundle. It copies the review's photos into photos and then
 * asks the view to set up its pager.
 */
package com.callator.ui.feature.reviewmodule.photopreview

import android.content.Intent
import com.callator.callback.TypedCallback
import com.callator.data.model.model.Photos
import com.callator.data.model.review.Review
import com.callator.data.remote.error.ErrorResponse
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import org.json.JSONObject

class PhotoPreviewPresenter(private val view: PhotoPreviewView, private val service: AppRepository?) {

    val photos = ArrayList<Photos>()
    lateinit var review: Review
    /**
     * Index into review.photos of the photo that reportPhoto targets; it starts at the intent's
     * "position" value and is a public var, so callers can change it.
     */
    var position = 0

    fun reportPhoto() {
        // Throws if review.photos or the photo's id is null, and throws IndexOutOfBoundsException
        // if position is past the end of the list.
        service?.reportPhoto(review.photos?.get(position)?.id!!, object : TypedCallback<ErrorResponse> {
            override fun onError(message: String) {
                NetworkUtils.showToast(message)
            }
            override fun onErrorCode(message: String, code: Int) {
                NetworkUtils.showToast(message)
            }
            override fun onJsonResponse(errorObject: JSONObject, message: String) {
                NetworkUtils.showToast(message)
            }
            override fun onSuccess(response: ErrorResponse, message: String?) {
                view.showReportSuccess(response.body?.message!!)
            }
        })
    }

    fun readIntent(intent: Intent) {
        val bundleReview = intent.getBundleExtra("bundle_photo")
        position = bundleReview!!.getInt("position")
        review = bundleReview.getParcelable("parcelable_review")!!
        // review.photos must be non-null; an empty list adds nothing, and setupPager still runs.
        for (i in 0 until review.photos?.size!!) {
            photos.add(review.photos!![i])
        }
        view.setupPager()
    }
}
