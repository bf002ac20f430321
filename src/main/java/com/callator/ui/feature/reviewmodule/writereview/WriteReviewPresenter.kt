/*
 * Drives a screen for writing or editing a brand review. readIntentExtras picks a slug or id from
 * the intent and calls fetchBrandReview, which stores the brand, its ratings and the user's
 * existing review in fields and tells the view to render, switching to edit mode when that review
 * has a user. postReview and editReview compress images, call the repository and, on success, send
 * analytics events, update the user's badge and level, refresh other screens and report the
 * rewards to the view. trackReviewSubmission reads the fields set by the fetch, so a successful
 * fetch must come before any submission.
 */
package com.callator.ui.feature.reviewmodule.writereview

import android.app.Activity
import android.content.Intent
import com.callator.analytics.events.AppEvents
import com.callator.data.model.brand.Brand
import com.callator.data.model.model.ImageFile
import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review
import com.callator.data.model.user.User
import com.callator.data.remote.api.response.brand.BrandReviewResponse
import com.callator.data.remote.api.response.review.RewardsResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.AnalyticsTracker
import com.callator.media.ImageFileHelper
import com.callator.cashback.DeviceInfo.Companion.countWords
import com.callator.helpers.network.NetworkUtils.showToast
import org.json.JSONObject
import java.io.File

class WriteReviewPresenter(private val view: WriteReviewView, private val repository: AppRepository?) {
    /**
     * Assigned only when fetchBrandReview succeeds; trackReviewSubmission reads it, so it throws
     * if called before that.
     */
    lateinit var ratings: Rating
    /**
     * The user's existing review from the fetch; its user being non-null is what sets
     * hasUserReview.
     */
    var review: Review? = null
    var hasUserReview = false
    var brand:Brand = Brand()
    /**
     * trackReviewSubmission counts this list, not the images argument passed to postReview or
     * editReview.
     */
    val images: ArrayList<ImageFile> = ArrayList<ImageFile>()
    /**
     * Photo ids removed while editing. They are sent with editReview and subtracted in the photo
     * counts.
     */
    val deletedPhotoIds = ArrayList<Int>()

    /**
     * Both flags are filled from the intent bundle in readIntentExtras and can only be changed
     * inside this class.
     */
    var isComingFromBrandDetail = false
        private set
    var isComingFromPush = false
        private set
    /**
     * Holds the slug, or the numeric id as text when the bundle's slug is empty.
     */
    private var slug: String? = ""

    /**
     * Picks which analytics events to send after a successful submit. Edits send photo, rating and
     * text events only for parts that changed; new reviews always send a rating event and send
     * photo and text events only when there is something to report.
     */
    private fun trackReviewSubmission(
        redirectedFrom: String,
        rewardsResponse: RewardsResponse,
        message: String,
        rating: Int,
        isEdit: Boolean
    ) {
        if (isEdit) {
            // Editing existing review
            val existingPhotosCount = review?.photos!!.size - deletedPhotoIds.size
            val totalPhotosCount = images.size - deletedPhotoIds.size
            val newPhotosCount = totalPhotosCount - existingPhotosCount
            // Skipped only when images is empty and every existing photo was deleted.
            if (!(images.size <= 0 && review?.photos!!.size == deletedPhotoIds.size)) {
                // Nothing to track when no images remain and no existing photo is kept
                AppEvents.trackPhotoAdded(
                    brand.name!!,
                    brand.id,
                    isEdit,
                    rewardsResponse.data?.points?.current,
                    rewardsResponse.data?.level?.name,
                    totalPhotosCount,
                    existingPhotosCount,
                    newPhotosCount,
                    "write a review",
                    redirectedFrom
                )
            }
            val hasPhoto = review?.photos!!.isNotEmpty()
            // The stored rating is a Float, so the new Int is converted before comparing.
            if (review!!.rating != rating.toFloat()) {
                // Rating was changed
                AppEvents.trackRatingAdded(
                    brand.name!!,
                    isEdit,
                    rating,
                    brand.rating,
                    ratings.ratingCount,
                    "write a review",
                    redirectedFrom
                )
            }

            // Check if review text was added or modified
            val isTextChanged = if (message != review!!.message) true else false
            // When old and new text are both empty, this returns before any text event; photo and
            // rating events above have already been sent.
            if (message.isEmpty() && review!!.message.isNullOrEmpty()) return
            if (isTextChanged) {
                val wordsCount = countWords(message)
                // When the response asks for the share screen, the full event with earned points
                // is sent; otherwise the shorter event without points.
                if (rewardsResponse.data?.share?.showShareScreen!!)
                    AppEvents.trackReviewAdded(
                        brand.name!!,
                        brand.id,
                        message,
                        wordsCount,
                        isEdit,
                        ratings.reviewCount,
                        brand.rating,
                        ratings.ratingCount,
                        rewardsResponse.data?.points?.earned!!,
                        "write a review",
                        rewardsResponse.data?.points?.current,
                        rewardsResponse.data?.level?.name,
                        hasPhoto,
                        review?.photos!!.size,
                        redirectedFrom
                    )
                else
                    AppEvents.trackReviewAddedSimple(
                        brand.name!!,
                        brand.id,
                        message,
                        wordsCount,
                        isEdit,
                        ratings.reviewCount,
                        brand.rating,
                        ratings.ratingCount,
                        "write a review",
                        hasPhoto,
                        review?.photos!!.size,
                        redirectedFrom
                    )
            }
        } else {
            // Creating new review
            if (images.size > 0)
                // For a new review every photo counts as new, so existing is 0 and new equals
                // total.
                AppEvents.trackPhotoAdded(
                    brand.name!!,
                    brand.id,
                    isEdit,
                    rewardsResponse.data?.points?.current,
                    rewardsResponse.data?.level?.name,
                    images.size,
                    0,
                    images.size,
                    "write a review",
                    redirectedFrom
                )
            // Unlike an edit, a new review always reports its rating.
            AppEvents.trackRatingAdded(
                brand.name!!,
                isEdit,
                rating,
                brand.rating,
                ratings.ratingCount,
                "write a review",
                redirectedFrom
            )

            // A rating-only review sends no text event.
            if (message.isNotEmpty()) {
                val wordsCount = countWords(message)
                AppEvents.trackReviewAdded(
                    brand.name!!,
                    brand.id,
                    message,
                    wordsCount,
                    isEdit,
                    ratings.reviewCount,
                    brand.rating,
                    ratings.ratingCount,
                    rewardsResponse.data?.points?.earned!!,
                    "write a review",
                    rewardsResponse.data?.points?.current,
                    rewardsResponse.data?.level?.name,
                    images.size != 0,
                    images.size,
                    redirectedFrom
                )
            }
        }
    }

    // Refresh badge and point
    fun editReview(
        redirectedFrom:String,
        context: Activity,
        reviewId: Int,
        rating: Int,
        message: String,
        images: ArrayList<ImageFile>
    ) {
        view.showLoading()

        // Only local images are compressed and uploaded.
        val compressedImages = ArrayList<File>()
        for (imageFile in images) {
            if (imageFile.isLocal)
                compressedImages.add(ImageFileHelper.compressImage(context, imageFile.file!!))
        }
        // deletedPhotoIds is sent with the new files in the same request.
        repository?.editReview(reviewId, rating, message, deletedPhotoIds, compressedImages,
            object : TypedCallback<RewardsResponse> {
                override fun onError(message: String) {
                    view.hideLoading()
                    showToast(message)
                }
                override fun onErrorCode(message: String, code: Int) {
                    view.hideLoading()
                    showToast(message)
                }
                override fun onJsonResponse(errors: JSONObject, message: String) {
                    view.hideLoading()
                    showToast(message)
                }
                override fun onSuccess(response: RewardsResponse, msg: String?) {
                    // Tracking runs before the loading indicator is hidden and uses the brand,
                    // ratings and review from the fetch.
                    trackReviewSubmission(
                        redirectedFrom,
                        response,
                        message,
                        rating,
                        true
                    )
                    view.hideLoading()
                    if (response.data?.badge != null)
                        // Badge and level are copied to the profile only when the response carries
                        // them.
                        User.getUserProfile().setBadge(response.data!!.badge)
                    if (response.data?.level != null)
                        User.getUserProfile().setLevel(response.data!!.level)
                    // After an edit, the profile and my-reviews screens are refreshed; postReview
                    // refreshes brand detail and wallet instead.
                    AnalyticsTracker.refreshProfile()
                    AnalyticsTracker.refreshMyReviews()
                    view.showSubmitSuccess(response.data!!, "Edit Successfully")
                }
            })
    }

    // Refresh badge and point
    fun postReview(
        redirectedFrom: String,
        context: Activity,
        rating: Int,
        message: String,
        itemId: Int,
        images: ArrayList<ImageFile>
    ) {
        view.showLoading()

        val compressedImages = ArrayList<File>()
        for (imageFile in images)
            // Unlike editReview, every image is compressed without checking isLocal.
            compressedImages.add(ImageFileHelper.compressImage(context, imageFile.file!!))

        repository?.postReview(rating, message, itemId, compressedImages, object : TypedCallback<RewardsResponse> {
            override fun onError(message: String) {
                view.hideLoading()
                showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideLoading()
                showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                showToast(message)
            }

            override fun onSuccess(response: RewardsResponse, msg: String?) {
                trackReviewSubmission(
                    redirectedFrom,
                    response,
                    message,
                    rating,
                    false
                )
                view.hideLoading()
                if (response.data?.badge != null)
                    User.getUserProfile().setBadge(response.data!!.badge)
                if (response.data?.level != null)
                    User.getUserProfile().setLevel(response.data!!.level)
                AnalyticsTracker.refreshProfile()
                AnalyticsTracker.refreshBrandDetail()
                AnalyticsTracker.refreshWallet()
                view.showSubmitSuccess(response.data!!, "Review Successfully Posted")
            }
        })
    }

    /**
     * Fetch brand detail by ID or slug
     * @param idSlug (Can be ID or slug)
     */
    fun fetchBrandReview(idSlug: String) {
        view.showLoading()
        // The id or slug is passed through as given; the same callback shape handles all three
        // error paths.
        repository?.writeReview(idSlug, object : TypedCallback<BrandReviewResponse> {
            override fun onError(message: String) {
                showToast(message)
                view.hideLoading()
            }

            override fun onErrorCode(message: String, code: Int) {
                showToast(message)
                view.hideLoading()
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                showToast(message)
                view.hideLoading()
            }

            override fun onSuccess(brandDetailResponse: BrandReviewResponse, msg: String?) {
                // The brand, its ratings and the user's review are all read from the response body
                // and stored on the presenter.
                this@WriteReviewPresenter.brand = brandDetailResponse.body?.brand!!
                this@WriteReviewPresenter.ratings = brandDetailResponse.body?.ratings!!
                this@WriteReviewPresenter.review = brandDetailResponse.body?.myReview!!
                // hasUserReview is only ever set to true here, never reset.
                if (this@WriteReviewPresenter.review!!.user != null)
                    hasUserReview = true
                // Data is rendered first so that showEditState applies on top of it.
                view.showReviewData()

                if (hasUserReview)
                    view.showEditState()
                view.hideLoading()
            }
        })
    }

    fun readIntentExtras(intent: Intent) {
        // All extras come from the bundle stored under bundle_write_review.
        val brandIdSlugAsBundle = intent.getBundleExtra("bundle_write_review")
        if (brandIdSlugAsBundle?.getBoolean("is_coming_from_push")!!)
            isComingFromPush = true
        // Example: slug "" and id 42 give slug "42"; a non-empty slug is used as is.
        slug =
            if (brandIdSlugAsBundle.getString("slug") == "") brandIdSlugAsBundle.getInt(
                "id"
            ).toString() else brandIdSlugAsBundle.getString("slug")
        isComingFromBrandDetail =
            brandIdSlugAsBundle.getBoolean("is_coming_from_brand_detail", false)
        // The fetch starts at once with the chosen slug or id.
        fetchBrandReview(slug.toString())
    }
}
