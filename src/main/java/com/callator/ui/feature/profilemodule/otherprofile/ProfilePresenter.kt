/*
 * Builds the sections of another user's profile screen and drives a ProfileView through loading,
 * following and reporting, using AppRepository callbacks. readIntent must run first, because it
 * sets the lateinit user that loadProfile reads to get the handle; calling loadProfile earlier
 * throws UninitializedPropertyAccessException. When a load succeeds, the presenter clears the
 * shared sections list and rebuilds it from the server's copy of the user. It then tells the view
 * to show the header and records a profile-viewed event. Each repository call is skipped silently
 * when service is null.
 */
package com.callator.ui.feature.profilemodule.otherprofile

import android.content.Intent
import com.disrupt.callator.R
import com.callator.adapter.TypedRow2
import com.callator.analytics.events.AppEvents
import com.callator.callback.TypedCallback
import com.callator.data.model.ui.Header
import com.callator.data.model.user.User
import com.callator.data.remote.api.response.review.FollowResponse
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.data.remote.error.ErrorResponse
import com.callator.data.remote.feed.item.AccountSummary
import com.callator.data.remote.feed.item.HeaderedCategoryList
import com.callator.data.remote.feed.item.HeaderedUserList
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import org.json.JSONObject

class ProfilePresenter(private val view: ProfileView, private val service: AppRepository?) {

    /**
     * Public list that the section builders append groups to; loadProfile clears it before
     * rebuilding, but readIntent appends without clearing.
     */
    val sections = ArrayList<TypedRow2>()

    /**
     * Set from the intent by readIntent and then replaced by the server copy in loadProfile; both
     * section builders read it, so it must be set before either runs.
     */
    private lateinit var user: ReviewUser

    /**
     * Appends an Activities group whose labels embed counts, so a bookmarkCount of 3 gives "Brands
     * Follow (3)"; in this class only loadProfile calls it, so the intent path shows no activity
     * rows.
     */
    fun addActivitySection() {
        val accounts = ArrayList<AccountSummary>()
        accounts.add(AccountSummary(1,"Brands Follow (${user.bookmarkCount})",
            R.drawable.ic_bookmark_fill, 0.0))
        accounts.add(AccountSummary(4,"Reviews (${user.reviewCount})",
            R.drawable.profile_review, 0.0))
        val activitySection = HeaderedUserList(
            accounts, Header("Activities", "", false, "", "")
        )
        sections.add(activitySection)
    }

    /**
     * Appends a Connections group with follower, following and invited-friend counts, built as a
     * HeaderedCategoryList rather than the HeaderedUserList that the activity group uses.
     */
    private fun addSocialSection() {
        val accounts = ArrayList<AccountSummary>()
        accounts.add(AccountSummary(10,"Followers (${user.followerCount})",
            R.drawable.profile_follower, 0.0))
        accounts.add(AccountSummary(20,"Following (${user.followingCount})",
            R.drawable.profile_following, 0.0))
        accounts.add(AccountSummary(30,"Invited Friends (${user.invitedFriendsCount})",
            R.drawable.profile_find_friend, 0.0))
        val activitySection = HeaderedCategoryList(
            accounts, Header("Connections", "", false, "", "")
        )
        sections.add(activitySection)
    }

    /**
     * Both branches send the same profile-viewed event and differ only in type, "following" or
     * "non following". savings comes from the signed-in user's profile, not from the viewed user.
     * isFollowing must be non-null, or the !! throws.
     */
    private fun trackFollowState(redirectedFrom: String, user: ReviewUser) {
        if (user.isFollowing!!) {
            AppEvents.trackProfileViewed(
                profileEmail = user.email,
                profileName = user.name,
                profileUserName = user.handle,
                level = user.level?.name,
                bookmarkCount = user.bookmarkCount,
                reviewCount = user.reviewCount,
                inviteCount = user.invitedFriendsCount,
                savings = User.getUserProfile().approximateSavings,
                followerCount = user.followerCount,
                followingCount = user.followingCount,
                type = "following",
                screenName = "profile",
                redirectedFrom = redirectedFrom)
        } else {
            AppEvents.trackProfileViewed(
                profileEmail = user.email,
                profileName = user.name,
                profileUserName = user.handle,
                level = user.level?.name,
                bookmarkCount = user.bookmarkCount,
                reviewCount = user.reviewCount,
                inviteCount = user.invitedFriendsCount,
                savings = User.getUserProfile().approximateSavings,
                followerCount = user.followerCount,
                followingCount = user.followingCount,
                type = "non following",
                screenName = "profile",
                redirectedFrom = redirectedFrom)
        }
    }

    /**
     * Asks the server to toggle following for handle, and the response carries the resulting
     * state, which is tracked and passed to the view; the error callbacks are empty, so on failure
     * the view keeps its old state.
     */
    fun followUser(redirectedFrom: String, screenName: String, handle: String) {
        service?.toggleFollow(handle, object : TypedCallback<FollowResponse> {
            override fun onError(message: String) {

            }
            override fun onErrorCode(message: String, code: Int) {

            }
            override fun onJsonResponse(errorObject: JSONObject, message: String) {

            }

            override fun onSuccess(response: FollowResponse, message: String?) {
                // isFollow may be null here, because data is read with safe calls, whereas the
                // view update below requires both fields.
                AppEvents.trackFollowToggle(
                    isFollow = response.data?.following,
                    followedUserName = handle,
                    type = "user",
                    brandId = -1,
                    brandName = "",
                    screenName = screenName,
                    redirectedFrom = redirectedFrom,
                )
                // Throws if data is null.
                view.updateFollowStatus(response.data?.following!!, response.data?.followerCount!!)
            }
        })
    }

    /**
     * Fetches the current copy of the user by the handle that readIntent stored; each error path
     * hides the loader and shows the message as a toast.
     */
    fun loadProfile(redirectedFrom: String) {
        view.showLoading()
        service?.otherProfile(user.handle, object : TypedCallback<ItemResponse> {
            override fun onError(message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }
            override fun onErrorCode(message: String, code: Int) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }
            override fun onJsonResponse(errorObject: JSONObject, message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }
            override fun onSuccess(response: ItemResponse, message: String?) {
                view.hideLoading()
                // The view's list and sections are both cleared before rebuilding, so repeated
                // loads do not stack duplicate groups.
                view.clearList()
                sections.clear()
                view.showUser(response.data!!)
                // The server user must be stored before the builders run, so that the counts in
                // the labels come from this response rather than from the intent copy.
                user = response.data!!
                addActivitySection()
                addSocialSection()
                view.showProfileHeader()
                // Runs last, with the fresh user, whose isFollowing must be present.
                trackFollowState(redirectedFrom, user)
            }
        })
    }

    /**
     * Reports the given handle; on success it shows the server's message, which must be non-null,
     * and on failure it shows a toast.
     */
    fun reportUser(handle: String) {
        service?.reportUser(handle, object : TypedCallback<ErrorResponse> {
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
                view.showMessage(response.body?.message!!)
            }
        })
    }

    /**
     * Requires a bundle under "bundle_other_user" holding "parcelable_user", and the !! throws if
     * either is missing. A push arrival shows the push flow without building sections. A normal
     * arrival shows the passed user at once with only the Connections group, which loadProfile
     * clears and rebuilds when it succeeds.
     */
    fun readIntent(intent: Intent) {
        val bundleReview = intent.getBundleExtra("bundle_other_user")
        user = bundleReview!!.getParcelable("parcelable_user")!!

        if (bundleReview.getBoolean("is_coming_from_push")) {
            view.showPushFlow()
            view.showContent()
        } else {
            view.showUser(user)
            view.showContent()
            addSocialSection()
            view.showProfileHeader()
        }
    }
}
