/*
 * Pages through the users returned by reviewsHelpfulList or commentsHelpfulList for one id, and
 * lets the viewer toggle following one of them. handleIntent must run first, because it sets the
 * id and the flag that picks the endpoint, and only then calls view.setupList. Each loadReviews
 * success adds its page to the shared reviews list that the view reads, then passes the server's
 * last page to the view. A follow toggle goes through FollowCallback, which logs an analytics
 * event and sends the new follow state back to the view.
 */
package com.callator.ui.feature.reviewmodule.reviewhelpful

import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.analytics.events.AppEvents
import com.callator.data.remote.api.response.review.FollowResponse
import com.callator.data.remote.dto.user.OtherUserResponse
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.CoordinateFormatter
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class ReviewHelpfulPresenter(
    private val view: ReviewHelpfulView,
    private val repository: AppRepository?
) {

    /**
     * Backing list shared with the view. Page 1 is added in bulk, and every later page goes
     * through appendReviews.
     */
    val reviews = ArrayList<ReviewUser>()
    /**
     * Starts at 1 and is overwritten after each successful load.
     */
    var lastPage: Int = 1
    /**
     * Stays 0 and false until handleIntent reads them from the intent.
     */
    private var reviewId: Int = 0
    private var isComingFromComment = false

    /**
     * Does nothing when repository is null. Success is handled by FollowCallback, and its failure
     * callbacks are empty, so the view keeps its previous follow state.
     */
    fun followUser(redirectedFrom: String, handle: String) {
        repository?.toggleFollow(
            handle,
            FollowCallback(handle, redirectedFrom, this)
        )
    }

    fun loadReviews(
        isRefresh: Boolean,
        pagination: Int
    ) {
        // A refresh skips the spinner, but every callback still calls hideProgress.
        if (!isRefresh) view.showProgress()
        // Reviews opened from a comment use a different listing endpoint
        if (!isComingFromComment) repository?.reviewsHelpfulList(
            this.reviewId,
            "20",
            CoordinateFormatter.intToString(pagination),
            object : TypedCallback<OtherUserResponse> {
                override fun onSuccess(response: OtherUserResponse, message: String?) {
                    view.hideProgress()
                    // The !! throws if the response has no data or items. The same applies to the
                    // pagination block read below.
                    if (pagination == 1) {
                        reviews.addAll(response.data?.items!!)
                        view.notifyDataChanged()
                    } else {
                        appendReviews(response.data?.items!!)
                    }
                    // lastPage holds the server's last page, not the page just loaded. For example, 100
                    // reviews at 20 per page gives 5.
                    this@ReviewHelpfulPresenter.lastPage = response.data?.pagination!!.lastPage
                    view.setTotalPages(this@ReviewHelpfulPresenter.lastPage)
                }

                // This branch both shows the error in the view and toasts it, but onJsonResponse
                // below only toasts.
                override fun onError(message: String) {
                    view.hideProgress()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onJsonResponse(errors: JSONObject, message: String) {
                    view.hideProgress()
                    NetworkUtils.showToast(message)

                }

                override fun onErrorCode(message: String, code: Int) {
                    view.hideProgress()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

            }) else
            repository?.commentsHelpfulList(
                this.reviewId,
                "20",
                CoordinateFormatter.intToString(pagination),
                object : TypedCallback<OtherUserResponse> {
                    // Handled like the review branch on success. All three error paths show the
                    // error in the view without a toast.
                    override fun onSuccess(response: OtherUserResponse, message: String?) {
                        view.hideProgress()
                        if (pagination == 1) {
                            reviews.addAll(response.data?.items!!)
                            view.notifyDataChanged()
                        } else {
                            appendReviews(response.data?.items!!)
                        }
                        this@ReviewHelpfulPresenter.lastPage = response.data?.pagination!!.lastPage
                        view.setTotalPages(this@ReviewHelpfulPresenter.lastPage)
                    }

                    override fun onError(message: String) {
                        view.hideProgress()
                        view.showError(message)
                    }

                    override fun onJsonResponse(errors: JSONObject, message: String) {
                        view.hideProgress()
                        view.showError(message)

                    }

                    override fun onErrorCode(message: String, code: Int) {
                        view.hideProgress()
                        view.showError(message)
                    }

                })
    }

    /**
     * The !! throws when the bundle extra is absent. setupList runs last, so the list is set up
     * only after the id and flag are stored.
     */
    fun handleIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle_review_helpful")
        this.reviewId = bundle!!.getInt("bundle_review_id")
        this.isComingFromComment = bundle.getBoolean("is_coming_from_comment", false)
        this.view.setupList()
    }


    /**
     * The diff is computed before addAll, so it compares the incoming page with the list as it
     * was. ReviewListUpdateCallback ignores every update, so notifyDataChanged is what actually
     * redraws.
     */
    fun appendReviews(newList: ArrayList<ReviewUser>) {
        val diffCallBack = FilterDiffCallback(newList, reviews)
        val result = DiffUtil.calculateDiff(diffCallBack)

        reviews.addAll(newList)

        result.dispatchUpdatesTo(ReviewListUpdateCallback())
        view.notifyDataChanged()
    }

    /**
     * Captures handle and redirectedFrom so the success path can log them with fixed values
     * ("user", -1, "") before passing following and followerCount to the view. Either value being
     * null throws at the !!.
     */
    private class FollowCallback(
        private val handle: String,
        private val redirectedFrom: String,
        private val presenter: ReviewHelpfulPresenter
    ) : TypedCallback<FollowResponse> {

        override fun onSuccess(response: FollowResponse, message: String?) {
            AppEvents.trackFollowToggle(
                response.data?.following,
                handle,
                "user",
                -1,
                "",
                "helpful listing",
                redirectedFrom
            )

            presenter.view.onFollowUpdated(
                response.data?.following!!,
                response.data?.followerCount!!
            )
        }

        override fun onError(header: String) {
        }

        override fun onJsonResponse(json: JSONObject, message: String) {
        }

        override fun onErrorCode(header: String, errorCode: Int) {
        }
    }

    /**
     * Every method is empty, so dispatching a diff result here changes nothing on screen.
     */
    private class ReviewListUpdateCallback : ListUpdateCallback {
        override fun onChanged(position: Int, count: Int, payload: Any?) {

        }

        override fun onInserted(position: Int, count: Int) {

        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {

        }

        override fun onRemoved(position: Int, count: Int) {

        }

    }

}
