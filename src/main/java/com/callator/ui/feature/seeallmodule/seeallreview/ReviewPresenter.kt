/*
 * Drives the see-all reviews screen for one brand, and every result goes back through ReviewView
 * rather than being returned. loadFromIntent fills brand, rating and myReview from the intent
 * bundle, so it must run before loadReviews or the lateinit fields throw. loadReviews fetches one
 * page of the brand's reviews and appends rows to items, adding the summary rows only for page 1.
 * The other calls mark a review helpful, delete it or report it. When repository is null, no
 * request is made.
 */
package com.callator.ui.feature.seeallmodule.seeallreview

import android.content.Intent
import android.os.Parcelable
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.adapter.TypedRow
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.AllReviews
import com.callator.data.model.review.Rate
import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review
import com.callator.data.model.ui.Header
import com.callator.data.remote.error.ErrorResponse
import com.callator.data.remote.api.response.review.LikeResponse
import com.callator.data.remote.review.item.RatingItem
import com.callator.data.remote.review.item.ReviewListItem
import com.callator.data.remote.review.response.ReviewResponse
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class ReviewPresenter(private val view: ReviewView, private val repository: AppRepository?) {

    lateinit var brand: Brand
    lateinit var rating: Rating
    lateinit var myReview: Review
    /**
     * Rows accumulate across pages and are never cleared here, so the view reads this list as the
     * full content.
     */
    val items = ArrayList<TypedRow>()
    /**
     * Highest page number the server reported; it stays 1 until the first response arrives.
     */
    var lastPage = 1
    var isComingFromBrandDetail = false
        /**
         * Only loadFromIntent sets this, from the bundle flag.
         */
        private set

    private fun addRatingSection() {
        items.add(RatingItem(rating))
    }

    fun loadReviews(page: Int) {
        view.showReviewsLoading()
        // page size is sent as "10"
        repository?.seeAllReviews(brand.id, "10", CoordinateFormatter.intToString(page), object : TypedCallback<ReviewResponse> {
            override fun onSuccess(response: ReviewResponse, message: String?) {
                view.hideReviewsLoading()

                // Page 1 gets the summary rows first, in this order: the rating, then the rate
                // prompt when myReview has no user, then the total count, then the first batch of
                // reviews.
                if (page == 1) {
                    addRatingSection()
                    if (myReview.user == null) addRateItem()
                    addAllReviews(response.reviewDetail?.pagination!!.total.toInt())
                }

                // Each page appends its own ReviewListItem with an empty header, so page 2 adds a
                // second list row rather than extending the first.
                val header = Header("", "", false, "", "")
                val reviewList = ReviewListItem()
                reviewList.reviews = response.reviewDetail?.items!!
                reviewList.header = header
                items.add(reviewList) // Add reviews
                // For example, after loading page 1 of a 3-page result, lastPage becomes 3.
                lastPage = response.reviewDetail?.pagination!!.lastPage.toInt()
                view.showReviewsPage(lastPage)
            }

            // All three failure paths show the message and clear the loading state.
            override fun onError(message: String) {
                view.showError(message)
                view.hideReviewsLoading()
            }

            override fun onErrorCode(message: String, code: Int) {
                view.showError(message)
                view.hideReviewsLoading()
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.showError(message)
                view.hideReviewsLoading()
            }
        })
    }

    /**
     * Prompt row asking the user to rate the brand; loadReviews adds it only when the user has no
     * review of their own.
     */
    private fun addRateItem() {
        items.add(Rate(Header("Rate This Brand", "", false, "", ""), false, -1))
    }

    private fun addAllReviews(totalReviewCount: Int) {
        items.add(AllReviews(totalReviewCount))
    }

    /**
     * position passes through unchanged so the view can update the tapped row, and the new liked
     * flag and count come from the server response rather than from a local flip.
     */
    fun toggleHelpful(reviewId: Int, position: Int) {
        repository?.toggleReviewHelpful(reviewId, object : TypedCallback<LikeResponse> {
            override fun onSuccess(response: LikeResponse, message: String?) {
                val liked = response.data?.liked!!
                val count = response.data?.likeCount!!
                view.showLikeStatus(liked, count, position)
                AnalyticsTracker.updateHelpfulIcon(liked, count, reviewId)
            }

            override fun onError(message: String) {}
            override fun onErrorCode(message: String, code: Int) {}
            override fun onJsonResponse(errors: JSONObject, message: String) {}
        })
    }

    /**
     * On success the screen closes through onReviewDeleted. Each failure both shows a toast and
     * reports to the view.
     */
    fun deleteReview(reviewId: Int) {
        view.showDeleteLoading()
        repository?.deleteReview(reviewId, object : TypedCallback<ErrorResponse> {
            override fun onSuccess(response: ErrorResponse, message: String?) {
                view.hideDeleteLoading()
                view.onReviewDeleted()
            }

            override fun onError(message: String) {
                view.hideDeleteLoading()
                NetworkUtils.showToast(message)
                view.showError(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideDeleteLoading()
                NetworkUtils.showToast(message)
                view.showError(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideDeleteLoading()
                NetworkUtils.showToast(message)
                view.showError(message)
            }
        })
    }

    /**
     * On success the view gets the server's message with the type "review"; this request shows no
     * loading state.
     */
    fun reportReview(reviewId: Int) {
        repository?.reportReview(reviewId, object : TypedCallback<ErrorResponse> {
            override fun onSuccess(response: ErrorResponse, message: String?) {
                view.showReportSuccess(response.body?.message!!, "review")
            }

            override fun onError(message: String) {
                view.showError(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.showError(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.showError(message)
            }
        })
    }

    /**
     * Reads the rating, the user's own review and the brand as parcelables from the
     * "bundle_ratings" bundle, and sets up the header and list only after all three are read.
     */
    fun loadFromIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle_ratings")
        rating = bundle?.getParcelable<Parcelable>("parcelable_rating") as Rating
        myReview = bundle.getParcelable<Parcelable>("parcelable_my_reviews") as Review
        brand = bundle.getParcelable<Parcelable>("parcelable_brand") as Brand
        isComingFromBrandDetail = bundle.getBoolean("is_coming_from_brand_detail", false)
        view.showRatingHeader(rating, brand)
        view.setupList()
    }
}
