/*
 * Loads paged follower or following lists, for the signed-in user or for another user, and toggles
 * follows, reporting each result to a ConnectionView. restoreState sets actionType, where 0 picks
 * followers and any other value picks following, and userFromApi, whose handle the other-user
 * loads need, then asks the view to set up its list. Each successful load appends the returned
 * items to the shared users list and records lastPage from the response pagination. FollowCallback
 * sends a follow toggle's result to analytics and then to the view.
 */
package com.callator.ui.feature.profilemodule.connection.follow

import android.os.Bundle
import android.os.Parcelable
import com.callator.analytics.events.AppEvents
import com.callator.data.remote.api.response.review.FollowResponse
import com.callator.data.remote.dto.user.OtherUserResponse
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.CoordinateFormatter
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class ConnectionPresenter(
    private val view: ConnectionView,
    private val api: AppRepository?,
) {
    /**
     * Shared by every load, and successful pages are appended to it, so after two pages of 20
     * items it holds 40 entries; this class never clears it.
     */
    val users = arrayListOf<ReviewUser>()

    // 0 lists followers, any other value lists followed users
    var actionType: Int = 0
        private set

    /**
     * Last page number from the most recent successful load response; it stays 1 until a load
     * succeeds.
     */
    var lastPage = 1
    /**
     * Set only by restoreState; reading it before then, as loadUserConnections does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userFromApi: ReviewUser


    /**
     * Toggles the follow state of the user with this handle; the two screen names go only into the
     * analytics event sent by FollowCallback. With a null repository nothing happens and no
     * callback runs.
     */
    fun follow(
        redirectedFrom: String,
        screenName: String,
        handle: String,
    ) {

        api?.toggleFollow(
            handle,
            FollowCallback(handle, screenName, redirectedFrom, this@ConnectionPresenter)
        )


    }


    /**
     * With refreshing set, no progress is shown, but every outcome still calls hideProgress.
     */
    fun loadMyConnections(refreshing: Boolean, page: Int) {
        if (!refreshing)
            view.showProgress()
        // Any actionType other than 0 takes the following branch; the page size is fixed at 20 in
        // every request.
        when (actionType) {
            0 ->

                api?.followerList(
                    "20",
                    CoordinateFormatter.intToString(page),
                    object : TypedCallback<OtherUserResponse> {
                        override fun onError(message: String) {
                            view.hideProgress()
                            view.showError(message)
                            NetworkUtils.showToast(message)
                        }

                        override fun onSuccess(response: OtherUserResponse, message: String?) {
                            view.hideProgress()

                            // A response without data, items or pagination.lastPage throws a
                            // NullPointerException here, after the progress has already been
                            // hidden.
                            users.addAll(response.data?.items!!)
                            lastPage = response.data?.pagination?.lastPage!!
                            // The check is on the accumulated list, so an empty later page still
                            // calls showPage when earlier pages added items.
                            if (users.size > 0) {
                                // Passes the total page count, not the requested page: loading
                                // page 2 of 3 calls showPage(3).
                                view.showPage(lastPage)

                            } else {
                                view.showError("You do not have followers")
                            }


                        }

                        override fun onErrorCode(message: String, code: Int) {
                            view.hideProgress()
                            view.showError(message)
                            NetworkUtils.showToast(message)
                        }

                        // Unlike the other failure callbacks, this one shows no error in the view,
                        // only a toast.
                        override fun onJsonResponse(errors: JSONObject, message: String) {
                            view.hideProgress()
                            NetworkUtils.showToast(message)
                        }

                    }
                )


            else ->

                api?.followingList(
                    "20",
                    CoordinateFormatter.intToString(page),

                    object : TypedCallback<OtherUserResponse> {
                        override fun onError(message: String) {
                            view.hideProgress()
                            view.showError(message)
                            NetworkUtils.showToast(message)
                        }

                        override fun onSuccess(response: OtherUserResponse, message: String?) {
                            view.hideProgress()

                            users.addAll(response.data?.items!!)
                            lastPage = response.data?.pagination?.lastPage!!
                            if (users.size > 0)
                                view.showPage(lastPage)
                            else {
                                view.showError("You are not following anyone")
                            }
                        }

                        override fun onErrorCode(message: String, code: Int) {
                            view.hideProgress()
                            view.showError(message)
                            NetworkUtils.showToast(message)
                        }

                        override fun onJsonResponse(errors: JSONObject, message: String) {
                            view.hideProgress()
                            NetworkUtils.showToast(message)
                        }

                    }
                )

        }
    }

    /**
     * Same flow as loadMyConnections, but for the user held in userFromApi, so restoreState must
     * have run before this is called.
     */
    fun loadUserConnections(refreshing: Boolean, page: Int) {

        if (!refreshing)
            view.showProgress()
        when (actionType) {
            0 ->

                api?.followerOtherList(
                    userFromApi.handle,
                    "20",
                    CoordinateFormatter.intToString(page),
                    object : TypedCallback<OtherUserResponse> {
                        override fun onError(message: String) {
                            view.hideProgress()
                            view.showError(message)
                            NetworkUtils.showToast(message)
                        }

                        override fun onSuccess(response: OtherUserResponse, message: String?) {
                            view.hideProgress()

                            // Appends to the same users list that the signed-in user's loads fill.
                            users.addAll(response.data?.items!!)
                            lastPage = response.data?.pagination?.lastPage!!
                            if (users.size > 0)
                                view.showPage(lastPage)
                            else
                                view.showError("You do not have followers")
                        }

                        override fun onErrorCode(message: String, code: Int) {
                            view.hideProgress()
                            view.showError(message)
                            NetworkUtils.showToast(message)
                        }

                        override fun onJsonResponse(errors: JSONObject, message: String) {
                            view.hideProgress()
                            NetworkUtils.showToast(message)
                        }

                    }
                )


            else ->

                api?.followingOther(
                    userFromApi.handle,
                    "20",
                    CoordinateFormatter.intToString(page),
                    object : TypedCallback<OtherUserResponse> {
                        override fun onError(message: String) {
                            view.hideProgress()
                            view.showError(message)
                            NetworkUtils.showToast(message)
                        }

                        override fun onSuccess(response: OtherUserResponse, message: String?) {
                            view.hideProgress()

                            users.addAll(response.data?.items!!)
                            lastPage = response.data?.pagination?.lastPage!!
                            if (users.size > 0)
                                view.showPage(lastPage)
                            else {
                                view.showError("You are not following anyone")
                            }
                        }

                        override fun onErrorCode(message: String, code: Int) {
                            view.hideProgress()
                            view.showError(message)
                            NetworkUtils.showToast(message)
                        }

                        override fun onJsonResponse(errors: JSONObject, message: String) {
                            view.hideProgress()
                            NetworkUtils.showToast(message)
                        }

                    }
                )

        }
    }

    /**
     * Reads the action type and user from the saved bundle. A null bundle or a missing user
     * throws, while a missing action type reads as 0, which selects the followers list.
     */
    fun restoreState(it: Bundle?) {
        actionType = it?.getInt("user_action_type")!!
        // The stored Parcelable must be a ReviewUser, or the cast throws ClassCastException.
        userFromApi = it.getParcelable<Parcelable>("parcelable_user")!! as ReviewUser
        // Both fields are set before setupList, so a load started from that callback sees the
        // restored state.
        view.setupList()
    }

    /**
     * A nested class, so it holds the presenter explicitly to reach its view and its actionType
     * when the response arrives.
     */
    class FollowCallback(
        private val handle: String,
        private val screenName: String,
        private val redirectedFrom: String,
        private val presenter: ConnectionPresenter,
    ) : TypedCallback<FollowResponse> {
        /**
         * Every failure path of a follow toggle only shows a toast and leaves the view unchanged.
         */
        override fun onError(message: String) {
            NetworkUtils.showToast(message)
        }

        /**
         * The analytics event is sent first, with a following flag that may be null. Only after
         * that do the non-null reads throw if data, following or followerCount is missing, and
         * then the view update is skipped.
         */
        override fun onSuccess(response: FollowResponse, message: String?) {
            val status = response.data
            AppEvents.trackFollowToggle(
                isFollow = status?.following,
                followedUserName = handle,
                type = "user",
                brandId = -1,
                brandName = "",
                screenName = screenName,
                redirectedFrom = redirectedFrom
            )
            val isFollowing = status?.following!!
            val followerCount = status.followerCount!!
            // Passes the presenter's current actionType along with the new follow state and
            // follower count.
            presenter.view.showFollowState(isFollowing, followerCount, presenter.actionType)
        }

        override fun onErrorCode(message: String, code: Int) {
            NetworkUtils.showToast(message)
        }

        override fun onJsonResponse(errors: JSONObject, message: String) {
            NetworkUtils.showToast(message)

        }

    }
}
