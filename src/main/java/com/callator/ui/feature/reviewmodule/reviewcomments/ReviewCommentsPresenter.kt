/*
 * Drives the review comments screen. handleIntent reads the review id or slug and loads the
 * review, and a successful load fills review, brand and userFromApi and asks the view to set up
 * and refresh the comments list. Comment pages, posting, deleting, reporting and helpful toggles
 * each make one repository call and report back through ReviewCommentsView callbacks. Because
 * service is nullable, every request is silently skipped when it is null. postComment's success
 * reads brand and review, so it needs a prior successful loadReview, or the lateinit access
 * throws.
 */
package com.callator.ui.feature.reviewmodule.reviewcomments

import android.content.Intent
import com.callator.analytics.events.AppEvents
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Comments
import com.callator.data.model.review.Review
import com.callator.data.remote.api.response.ReviewResponse
import com.callator.data.remote.error.ErrorResponse
import com.callator.data.remote.api.response.review.CommentResponse
import com.callator.data.remote.api.response.review.CommentsPageResponse
import com.callator.data.remote.api.response.review.LikeResponse
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import com.callator.helpers.network.NetworkUtils
import com.callator.cashback.DeviceInfo
import org.json.JSONObject

class ReviewCommentsPresenter(
        private val view: ReviewCommentsView,
        private val service: AppRepository?
) {
    lateinit var review: Review
    lateinit var brand: Brand
    lateinit var userFromApi: ReviewUser
    /**
     * Set from the intent, then overwritten with the id returned by loadReview; loadComments
     * requests comments for this id.
     */
    var reviewId = 0
    /**
     * Last page number and total comment count from the most recent comments page; total is also
     * sent with the comment-added analytics event.
     */
    var lastPage = 1
    var total = 0
    private var slug: String? = ""
    /**
     * Accumulates every successfully loaded page in arrival order; loadComments only appends and
     * never clears it.
     */
    val comments = ArrayList<Comments>()
    /**
     * Origin flags read from the intent extras in handleIntent; comingFromPush is only ever set to
     * true there, never back to false.
     */
    var comingFromReviews = false
    var comingFromBrandDetail = false
    var comingFromPush = false

    /**
     * Requests one page of 10 comments for reviewId. On success it appends the page's items,
     * updates lastPage and total, and passes lastPage to the view. Missing data, items or
     * pagination throw.
     */
    fun loadComments(pageNo: Int) {

        view.showProgress()

        // CoordinateFormatter turns pageNo into the request's page parameter.
        service?.comments(reviewId, "10", CoordinateFormatter.intToString(pageNo), object : TypedCallback<CommentsPageResponse> {

            override fun onSuccess(`object`: CommentsPageResponse, code: String?) {

                view.hideProgress()

                comments.addAll(`object`.data?.items!!)

                lastPage = `object`.data?.pagination!!.lastPage.toInt()
                total = `object`.data?.pagination!!.total.toInt()

                view.updateCommentsPage(lastPage)
            }

            // onError and onErrorCode both hide progress, show the error and toast it;
            // onJsonResponse below only hides progress and toasts, without showError.
            override fun onError(message: String) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideProgress()
                NetworkUtils.showToast(message)
            }
        })
    }

    /**
     * reviewIdSlug may be a slug or a numeric id in text form, as chosen by handleIntent.
     */
    fun loadReview(reviewIdSlug: String) {

        view.showProgress()

        service?.review(reviewIdSlug, object : TypedCallback<ReviewResponse> {

            override fun onSuccess(`object`: ReviewResponse, code: String?) {

                // The success path does not call hideProgress itself; it only switches the view to
                // the review content.
                view.showReviewContent()
                val reviewResponse = `object`.data!!

                // The response id replaces reviewId before setupCommentsList and refreshComments
                // run, so later comment requests use the server's id.
                this@ReviewCommentsPresenter.reviewId = reviewResponse.id
                review = reviewResponse
                // brand and user must be present. Missing online cashback details skip the
                // last view call, after the first three view calls have run.
                brand = reviewResponse.brand!!
                userFromApi = reviewResponse.user!!

                view.showBrandAndReview(brand, review)
                view.setupCommentsList()
                view.refreshComments()
                brand.online?.cashback?.specialBrandsDetail?.let { view.showSpecialBrandsDetail(it) }
            }

            override fun onError(message: String) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideProgress()
                NetworkUtils.showToast(message)
            }
        })
    }

    fun postComment(redirectedFrom: String, reviewId: Int, comment: String) {

        // Counted from the text before the request, so it is ready for the analytics event on
        // success.
        val wordCount = DeviceInfo.countWords(comment)

        view.showLoading()

        service?.postComment(reviewId, comment, object : TypedCallback<CommentResponse> {

            override fun onSuccess(`object`: CommentResponse, code: String?) {

                view.hideLoading()
                val posted = `object`.data!!
                // The view gets the posted comment before analytics run. total here is the count
                // from the last loaded page and is not incremented for this comment.
                view.onCommentPosted(posted)

                AnalyticsTracker.refreshMyReviews()
                AnalyticsTracker.refreshBrandDetail()
                AppEvents.trackCommentAdded(
                        brand.name, brand.id,
                        wordCount,
                        total, review.helpfulCount,
                        brand.ratingCount, brand.rating, posted.id, posted.comment,
                        review.message, review.id, "comment", redirectedFrom)
            }

            // Failures only hide the loading indicator; no error message reaches the user.
            override fun onError(message: String) {
                view.hideLoading()
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideLoading()
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
            }
        })
    }

    /**
     * Toggles the helpful vote on a review. The server's liked flag and like count drive both the
     * view and the helpful icon update. Failures are ignored, so the view keeps its previous
     * state. Missing data, liked or likeCount throw.
     */
    fun toggleReviewHelpful(reviewId: Int) {

        service?.toggleReviewHelpful(reviewId, object : TypedCallback<LikeResponse> {

            override fun onSuccess(`object`: LikeResponse, code: String?) {

                val data = `object`.data
                val isLiked = data?.liked!!
                val likeCount = data.likeCount!!

                view.updateLikeStatus(isLiked, likeCount)

                AnalyticsTracker.refreshBrandDetail()
                AnalyticsTracker.updateHelpfulIcon(isLiked, likeCount, reviewId)
            }

            override fun onError(message: String) {

            }

            override fun onErrorCode(message: String, errorCode: Int) {

            }

            override fun onJsonResponse(errors: JSONObject, message: String) {

            }
        })
    }


    /**
     * Uses the same response shape as toggleReviewHelpful. position tells the view which row to update.
     */
    fun toggleCommentHelpful(commentId: Int, position: Int) {

        service?.toggleCommentHelpful(commentId, object : TypedCallback<LikeResponse> {

            override fun onSuccess(`object`: LikeResponse, code: String?) {
                val data = `object`.data
                val isLiked = data?.liked!!
                val likeCount = data.likeCount!!
                view.updateHelpfulVote(isLiked, likeCount, position)
            }

            // Failures leave the row unchanged, and nothing is shown.
            override fun onError(message: String) {

            }

            override fun onErrorCode(message: String, errorCode: Int) {

            }

            override fun onJsonResponse(errors: JSONObject, message: String) {

            }
        })
    }

    /**
     * position goes back unchanged to onCommentDeleted along with the server's message, so the
     * view can remove that row. A missing message throws.
     */
    fun deleteComment(reviewId: Int, commentId: Int, position: Int) {

        view.showLoading()

        service?.deleteComment(reviewId, commentId, object : TypedCallback<ErrorResponse> {

            override fun onSuccess(`object`: ErrorResponse, code: String?) {
                view.hideLoading()
                val successMessage = `object`.body?.message!!
                view.onCommentDeleted(successMessage, position)
            }

            // Unlike in deleteReview, failures show the error without a toast.
            override fun onError(message: String) {
                view.hideLoading()
                view.showError(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideLoading()
                view.showError(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                view.showError(message)
            }
        })
    }

    fun deleteReview(reviewId: Int) {

        view.showLoading()

        service?.deleteReview(reviewId, object : TypedCallback<ErrorResponse> {

            // The response body is not read; any success counts as deleted.
            override fun onSuccess(`object`: ErrorResponse, code: String?) {
                view.hideLoading()
                view.onReviewDeleted()
            }

            override fun onError(message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
                view.showError(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.hideLoading()
                NetworkUtils.showToast(message)
                view.showError(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
                view.showError(message)
            }
        })
    }

    /**
     * No loading indicator is shown. The type string "comment" tells showReportSuccess which item
     * was reported.
     */
    fun reportComment(reviewId: Int, commentId: Int) {

        service?.reportComment(reviewId, commentId, object : TypedCallback<ErrorResponse> {

            override fun onSuccess(`object`: ErrorResponse, code: String?) {
                val message = `object`.body?.message!!
                view.showReportSuccess(message, "comment")
            }

            override fun onError(message: String) {
                view.showError(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                view.showError(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.showError(message)
            }
        })
    }

    fun reportReview(reviewId: Int) {

        service?.reportReview(reviewId, object : TypedCallback<ErrorResponse> {

            override fun onSuccess(`object`: ErrorResponse, code: String?) {
                val message = `object`.body?.message!!
                view.showReportSuccess(message, "review")
            }

            // Unlike in reportComment, failures here also toast the message.
            override fun onError(message: String) {
                NetworkUtils.showToast(message)
                view.showError(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                NetworkUtils.showToast(message)
                view.showError(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                NetworkUtils.showToast(message)
                view.showError(message)
            }
        })
    }

    /**
     * The intent must carry the "bundle_review_comments" bundle, or the !! throws after initViews
     * has already run.
     */
    fun handleIntent(intent: Intent) {

        view.initViews()

        val extras = intent.getBundleExtra("bundle_review_comments")!!

        if (extras.getBoolean("is_coming_from_push")) {
            comingFromPush = true
        }

        reviewId = extras.getInt("id")
        // An empty slug falls back to the numeric id: id 42 with slug "" requests "42", while slug
        // "abc" requests "abc".
        slug = if (extras.getString("slug") == "") {
            extras.getInt("id").toString()
        } else {
            extras.getString("slug")
        }
        // Both flags default to false when the extra is absent.
        comingFromReviews = extras.getBoolean("is_coming_from_reviews", false)
        comingFromBrandDetail = extras.getBoolean("is_coming_from_brand_detail", false)

        // request review by slug, or by id when the slug is empty
        loadReview(slug.toString())
    }

}
