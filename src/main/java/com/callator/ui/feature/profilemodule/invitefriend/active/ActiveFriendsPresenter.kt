/*
 * Fetches the active invited users page by page and toggles follows through AppRepository,
 * reporting each outcome to an ActiveFriendsView. Results build up in data, which the view's
 * adapter renders directly. Each change here is followed by a view callback that refreshes the
 * list. Page 1 fills the list and decides between the list and an empty message, later pages are
 * appended, and each success updates lastPage so the view knows when to stop paging.
 */
package com.callator.ui.feature.profilemodule.invitefriend.active

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.analytics.events.AppEvents
import com.callator.callback.TypedCallback
import com.callator.data.remote.api.response.review.FollowResponse
import com.callator.data.remote.dto.user.OtherUserResponse
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import org.json.JSONObject

class ActiveFriendsPresenter(private val view: ActiveFriendsView, private val repository: AppRepository?) {

    /**
     * Shared with the view's adapter; loadFriends appends to it, and only the view clears it
     * before a reload.
     */
    val data = ArrayList<ReviewUser>()

    var lastPage = 1
    fun start(arguments: Bundle?) {
        view.setupList()
    }

    fun followUser(redirectedFrom: String, screenName: String, handle: String) {

        repository?.toggleFollow(handle, object : TypedCallback<FollowResponse> {
            override fun onSuccess(response: FollowResponse, message: String?) {

                AppEvents.trackFollowToggle(
                    response.data?.following,
                    handle,
                    "user",
                    -1, "",
                    screenName,
                    redirectedFrom
                )
                // Throws if the response lacks following or followerCount; the view applies both
                // to the row it last remembered.
                view.updateItemStatus(response.data?.following!!, response.data?.followerCount!!)

            }

            override fun onError(message: String) {
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                NetworkUtils.showToast(message)
            }
        })

    }

    fun loadFriends(refreshing: Boolean, pageNumber: Int) {
        // Refreshes skip the loader, but every callback below still calls hideLoading.
        if (!refreshing) view.showLoading()
        repository?.invitedFriends(
            "active",
            "20",
            CoordinateFormatter.intToString(pageNumber),
            object : TypedCallback<OtherUserResponse> {
                override fun onSuccess(response: OtherUserResponse, message: String?) {
                    view.hideLoading()
                    // Page 1 is treated as a fresh list, since the view clears data before
                    // requesting it.
                    if (pageNumber == 1) {

                        data.addAll(response.data?.items!!)
                        if (data.size > 0) view.onDataChanged()
                        else view.showError("You don't have any active users")
                        val total = response.data?.pagination!!.total
                        // Reports the server's total count, not just the items on this page.
                        AnalyticsTracker.updateActiveCount(total.toInt())
                    } else updateList(response.data?.items!!)
                    lastPage = response.data?.pagination!!.lastPage.toInt()
                    view.updateLastPage(lastPage)
                }

                override fun onError(message: String) {
                    view.hideLoading()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onJsonResponse(errors: JSONObject, message: String) {
                    // This branch only toasts and leaves the retry layout hidden, unlike the other
                    // two error paths.
                    view.hideLoading()
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, errorCode: Int) {
                    view.hideLoading()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }
            })

    }

    fun updateList(newList: java.util.ArrayList<ReviewUser>) {
        // The diff is computed against data before the append, and the adapter is refreshed by
        // onDataChanged's full notify rather than by the dispatched updates.
        val diffResult = DiffUtil.calculateDiff(FilterDiffCallback(newList, data))
        data.addAll(newList)
        view.onDataChanged()
        diffResult.dispatchUpdatesTo(object : ListUpdateCallback {
            override fun onInserted(position: Int, count: Int) {
            }

            override fun onRemoved(position: Int, count: Int) {
            }

            override fun onMoved(fromPosition: Int, toPosition: Int) {
            }

            override fun onChanged(position: Int, count: Int, payload: Any?) {
            }

        })
    }
}
