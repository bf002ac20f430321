/*
 * Loads reviews in pages of 10 from AppRepository into the shared reviews list and reports
 * progress, errors and page totals to MyReviewView. It also toggles the helpful mark on a review,
 * deletes reviews and reports them. parseIntent sets userFromApi, title and redirectedFrom, and
 * must run before loadUserReviews, which reads the lateinit userFromApi. Page 1 results are
 * appended directly, while later pages go through updateReviews. Both paths end with
 * view.stopRefreshing. When api is null, each request is silently skipped and no callback fires.
 */
package com.callator.ui.feature.profilemodule.myreview

import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.callback.TypedCallback
import com.callator.data.model.review.Review
import com.callator.data.remote.response.Pagination
import com.callator.data.remote.api.response.review.LikeResponse
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.data.remote.error.ErrorResponse
import com.callator.data.remote.review.response.ReviewResponse
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.util.CoordinateFormatter
import org.json.JSONObject

class MyReviewPresenter(
    private val view: MyReviewView,
    private val api: AppRepository?
) {

    /**
     * Set only inside parseIntent's bundle branch, so it stays "" when no bundle arrives, and
     * view.setTitle then receives "".
     */
    private var title: String = ""
    var redirectedFrom = ""
        private set

    /**
     * Every successful load appends here and nothing in this class removes items, so the list
     * grows across pages.
     */
    val reviews = ArrayList<Review>()
    /**
     * Set from outside this class; when true, the load methods skip showProgress but still call
     * hideProgress on every response.
     */
    var refreshing: Boolean = false

    /**
     * Starts at 1 and is replaced after each successful load by the server's last page, not by the
     * page number requested.
     */
    var lastPage = 1
    /**
     * Assigned only in parseIntent; reading it before then throws
     * UninitializedPropertyAccessException in loadUserReviews.
     */
    lateinit var userFromApi: ReviewUser

    fun loadUserReviews(pageNumber: Int) {
        if (!refreshing) {
            view.showProgress()
        }

        // Requests pages of 10, with the page number passed through CoordinateFormatter.intToString.
        api?.reviewOtherList(userFromApi.handle,
            "10", CoordinateFormatter.intToString(pageNumber), object : TypedCallback<ReviewResponse> {

                // Only hides progress here; unlike onError, it neither stops refreshing nor shows
                // the error.
                override fun onJsonResponse(errors: JSONObject, response: String) {
                    view.hideProgress()

                }

                override fun onSuccess(obj: ReviewResponse, message: String?) {
                    view.hideProgress()

                    // The !! throws NullPointerException inside the callback if reviewDetail or
                    // items is null.
                    val rev = obj.reviewDetail?.items!!
                    // Page 1 appends and stops refreshing here, and any other page goes through
                    // updateReviews, which also stops refreshing; an empty first page adds
                    // nothing.
                    if (pageNumber == 1) {
                        if (rev.size > 0) {
                            reviews.addAll(rev)
                        }
                        view.stopRefreshing()
                    } else {
                        updateReviews(rev)
                    }

                    val pagination: Pagination = obj.reviewDetail?.pagination!!
                    // lastPage is overwritten with the server's last page number, not the page
                    // just fetched, and the view receives it as the total page count; lastPage "5"
                    // sets it to 5.
                    lastPage = pagination.lastPage.toInt()
                    view.setTotalPages(lastPage)

                }

                // onError and onErrorCode behave alike, and the errorCode is ignored.
                override fun onError(error: String) {
                    view.hideProgress()
                    view.stopRefreshing()
                    view.showLoadError(error)
                }

                override fun onErrorCode(error: String, errorCode: Int) {
                    view.hideProgress()
                    view.stopRefreshing()
                    view.showLoadError(error)
                }

            })
    }

    /**
     * Same flow as loadUserReviews but calls reviewList with no user handle, so it does not depend
     * on parseIntent having set userFromApi.
     */
    fun loadReviews(pageNumber: Int) {
        if (!refreshing) {
            view.showProgress()
        }

        api?.reviewList("10", CoordinateFormatter.intToString(pageNumber), object : TypedCallback<ReviewResponse> {

            override fun onJsonResponse(errors: JSONObject, response: String) {
                view.hideProgress()

            }

            override fun onSuccess(obj: ReviewResponse, message: String?) {
                view.hideProgress()

                val rev = obj.reviewDetail?.items!!
                if (pageNumber == 1) {
                    if (rev.size > 0) {
                        reviews.addAll(rev)
                    }
                    view.stopRefreshing()
                } else {
                    updateReviews(rev)
                }

                val pagination: Pagination = obj.reviewDetail?.pagination!!
                lastPage = pagination.lastPage.toInt()
                view.setTotalPages(lastPage)

            }

            override fun onError(error: String) {
                view.hideProgress()
                view.stopRefreshing()
                view.showLoadError(error)
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                view.hideProgress()
                view.stopRefreshing()
                view.showLoadError(error)
            }

        })
    }

    class NoOpListUpdateCallback : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {}

        override fun onRemoved(position: Int, count: Int) {}

        override fun onMoved(fromPosition: Int, toPosition: Int) {}

        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }

    /**
     * The diff compares the incoming page against reviews as it stands before the append, because
     * calculateDiff runs before addAll; with 10 held and a page of 10, reviews ends at 20.
     */
    fun updateReviews(reviewList: ArrayList<Review>) {
        val diffCallback = FilterDiffCallback(reviewList, reviews)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        val listUpdateCallback = NoOpListUpdateCallback()
        reviews.addAll(reviewList)
        // NoOpListUpdateCallback ignores every event, so dispatching here notifies no adapter;
        // stopRefreshing below notifies it.
        diffResult.dispatchUpdatesTo(listUpdateCallback)
        view.stopRefreshing()
    }

    /**
     * position and flag are not used in the request; they are passed back unchanged to
     * updateReviewHelpful with the server's liked state and count.
     */
    fun toggleLike(id: Int, position: Int, flag: Boolean) {
        api?.toggleReviewHelpful(id,
            object : TypedCallback<LikeResponse> {

                override fun onJsonResponse(errors: JSONObject, response: String) {
                    NetworkUtils.showToast(response)
                }

                override fun onSuccess(obj: LikeResponse, message: String?) {
                    // The !! throws if data, liked or likeCount is null, so updateReviewHelpful is
                    // not called.
                    val isLiked: Boolean = obj.data?.liked!!
                    val count = obj.data?.likeCount!!
                    view.updateReviewHelpful(
                        isLiked
                        , count
                        , position
                        , flag
                    )
                }

                override fun onError(error: String) {
                    // Failures only show a toast, so the view keeps its previous like state.
                    NetworkUtils.showToast(error)
                }

                override fun onErrorCode(error: String, errorCode: Int) {
                    NetworkUtils.showToast(error)
                }

            })
    }

    /**
     * On success it hands the server message to onReviewDeleted without removing anything from
     * reviews.
     */
    fun deleteReview(id: Int) {
        view.showProgress()
        api?.deleteReview(id,
            object : TypedCallback<ErrorResponse> {

                override fun onJsonResponse(errors: JSONObject, response: String) {
                    view.hideProgress()
                    NetworkUtils.showToast(response)

                }

                override fun onSuccess(obj: ErrorResponse, message: String?) {
                    view.hideProgress()
                    // The !! throws if body or message is null, which leaves onReviewDeleted
                    // uncalled after progress is already hidden.
                    val msg: String = obj.body?.message!!
                    view.onReviewDeleted(msg)
                }

                override fun onError(error: String) {
                    view.hideProgress()
                    NetworkUtils.showToast(error)
                }

                override fun onErrorCode(error: String, errorCode: Int) {
                    view.hideProgress()
                    NetworkUtils.showToast(error)
                }

            })
    }

    /**
     * Unlike deleteReview, no progress indicator is shown; success passes the server message to
     * showMessage.
     */
    fun reportReview(id: Int) {
        api?.reportReview(id,
            object : TypedCallback<ErrorResponse> {

                override fun onJsonResponse(errors: JSONObject, response: String) {
                    NetworkUtils.showToast(response)

                }

                override fun onSuccess(obj: ErrorResponse, message: String?) {
                    val msg: String = obj.body?.message!!
                    view.showMessage(msg)
                }

                override fun onError(error: String) {
                    NetworkUtils.showToast(error)
                }

                override fun onErrorCode(error: String, errorCode: Int) {
                    NetworkUtils.showToast(error)
                }

            })
    }

    /**
     * setTitle and setupList run even when the bundle is missing, and title then keeps its earlier
     * value.
     */
    fun parseIntent(intent: Intent) {
        intent.getBundleExtra("bundle_my_review")?.let { bundle ->
            userFromApi = bundle.getParcelable<ReviewUser>("parcelable_user")!!

            // The !! throws when the bundle exists but the "redirected_from" extra is absent.
            redirectedFrom = intent.getStringExtra("redirected_from")!!
            // Only the exact value "profile" yields "My Reviews"; any other value gives "Reviews".
            title = if (redirectedFrom == "profile")
                "My Reviews" else "Reviews"
        }
        view.setTitle(title)
        view.setupList()
    }

}
