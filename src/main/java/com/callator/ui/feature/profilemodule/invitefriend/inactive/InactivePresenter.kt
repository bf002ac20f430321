/*
 * Loads the inactive invited friends page by page from AppRepository and drives a
 * ReferralListingView through progress, data, error and seen states. loadUsers fills the shared
 * users list: the first page is added with addAll and later pages go through appendUsers. It also
 * stores lastPage and totalCount from the pagination data. sendInvitation uses totalCount as the
 * analytics count and sets the fragment's isRefreshing flag, which changes how pages loaded later
 * are shown. reInviteById acts on one row by its adapter position.
 */
package com.callator.ui.feature.profilemodule.invitefriend.inactive

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.analytics.events.AppEvents
import com.callator.data.remote.response.cashback.json.JsonDataResponse
import com.callator.data.remote.dto.user.OtherUserResponse
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class InactivePresenter(private val view: ReferralListingView, private val api: AppRepository?, val fragment: ReferralListingFragment) {

    /**
     * Starts at 1 and is replaced with the pagination lastPage after each successful load.
     */
    var lastPage: Int = 1
    /**
     * Stays 0 until the first successful load, then holds the pagination total; sendInvitation
     * reports it as its event count.
     */
    var totalCount: Int = 0
    /**
     * Shared row list, only ever appended to in this class, so it grows across pages.
     */
    val users: ArrayList<ReviewUser> = ArrayList()
    fun onCreate(bundle: Bundle?) {
        view.setupRecyclerView()

    }

    fun loadUsers(silent: Boolean, pageNumber: Int) {
        // The progress indicator is only shown for non-silent loads
        if (!silent) {
            view.showProgress()
        }

        // Asks for the "inactive" filter with a page size of "20"; the page number is sent as a
        // string.
        api?.invitedFriends("inactive", "20", CoordinateFormatter.intToString(pageNumber), object : TypedCallback<OtherUserResponse> {
            override fun onSuccess(response: OtherUserResponse, message: String?) {
                view.hideProgress()

                // Only page 1 can show the empty message; later pages never do, even if they
                // return no items.
                if (pageNumber == 1) {
                    users.addAll(response.data?.items!!)
                    if (users.size > 0) {
                        view.onDataLoaded()
                    } else {
                        view.showError("You don't have any inactive users")
                    }
                    // The inactive total goes to AnalyticsTracker only on page 1, not on later
                    // pages.
                    AnalyticsTracker.updateInActiveCount(
                        response.data?.pagination!!.total.toInt()
                    )
                } else {
                    appendUsers(response.data?.items!!)

                    // isRefreshing is set by a successful sendInvitation, so pages loaded after
                    // that mark every row seen; otherwise the new rows are simply shown.
                    if (fragment.isRefreshing) {
                        view.markAllItemsSeen()
                    } else {
                        view.onDataLoaded()
                    }
                }

                // lastPage holds the last page number from pagination, not the page just loaded;
                // setTotalPages receives that value.
                lastPage = response.data?.pagination!!.lastPage.toInt()
                // Unlike the analytics count, totalCount is refreshed on every page.
                totalCount = response.data?.pagination!!.total.toInt()
                view.setTotalPages(lastPage)
            }

            // This path only shows a toast and never calls showError, so the view keeps its
            // current content.
            override fun onJsonResponse(errorObject: JSONObject, message: String) {
                view.hideProgress()
                NetworkUtils.showToast(message)

            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onError(message: String) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

        })
    }

    /**
     * position is the adapter row index. On success only that row is marked seen and a referral
     * event with count 1 is tracked.
     */
    fun reInviteById(redirectedFrom: String, userId: Int, position: Int) {
        view.showProgress()
        api?.reInviteById(userId, object : TypedCallback<JsonDataResponse> {
            override fun onSuccess(response: JsonDataResponse, message: String?) {
                view.hideProgress()
                view.markItemSeen(position)

                AppEvents.trackReferralListing("referral", 1, "referral listing", redirectedFrom)
            }

            override fun onJsonResponse(errorObject: JSONObject, message: String) {
                view.hideProgress()
                NetworkUtils.showToast(message)

            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onError(message: String) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

        })
    }

    /**
     * Re-invites without a user id. On success every row is marked seen and isRefreshing is set
     * before tracking, so later non-first pages from loadUsers also mark all rows seen.
     */
    fun sendInvitation(redirectedFrom: String) {
        view.showProgress()
        api?.reInvite(object : TypedCallback<JsonDataResponse> {
            override fun onSuccess(response: JsonDataResponse, message: String?) {
                fragment.isRefreshing = true
                AppEvents.trackReferralListing("referral", totalCount, "referral listing", redirectedFrom)
                view.hideProgress()
                view.markAllItemsSeen()
            }

            override fun onJsonResponse(errorObject: JSONObject, message: String) {
                view.hideProgress()
                NetworkUtils.showToast(message)

            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onError(message: String) {
                view.hideProgress()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

        })
    }

    /**
     * calculateDiff runs on newList and users before also appends newList. The result goes to the
     * no-op DiffCallback, so the only lasting effect is the append.
     */
    fun appendUsers(newList: ArrayList<ReviewUser>) {
        DiffUtil.calculateDiff(FilterDiffCallback<ReviewUser>(newList, users)).also {
            users.addAll(newList)
        }.dispatchUpdatesTo(DiffCallback())
    }

    // No-op receiver: the computed diff is not forwarded anywhere
    private class DiffCallback : ListUpdateCallback {
        override fun onRemoved(position: Int, count: Int) {

        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {
        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {

        }

        override fun onInserted(position: Int, count: Int) {
        }

    }
}
