/*
 * Builds the own-profile screen. loadProfile fetches the user through the repository and stores it
 * with User.setUserProfileFromApi. It then rebuilds items, the shared row list, section by section
 * for the view to render. Every section builder reads the stored profile rather than the response,
 * so all of them must run after it is stored. Loading is shown before each request and hidden in
 * each callback, and logout sends the OAuth logout request and then calls AccountHelper.logout.
 */
package com.callator.ui.feature.profilemodule.myprofile

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.disrupt.callator.R
import com.callator.analytics.events.AppEvents
import com.callator.data.model.ui.Header
import com.callator.data.model.user.User
import com.callator.data.remote.response.DataResponse
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.data.remote.feed.item.AccountSummary
import com.callator.data.remote.feed.item.EmptyItem
import com.callator.data.remote.feed.item.HeaderedCategoryList
import com.callator.data.remote.feed.item.HeaderedOfferList
import com.callator.data.remote.feed.item.HeaderedUserList
import com.callator.data.remote.feed.item.InfoRowItem
import com.callator.data.remote.feed.item.NoticeRowItem
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.adapter.TypedRow2
import com.callator.util.AccountHelper
import com.callator.cashback.DeviceInfo
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

/**
 * view receives the loading state and render calls. repository is nullable: when it is null,
 * loadProfile and logout make no request and no callback ever runs.
 */
class MyProfilePresenter(private val view: MyProfileView, private val repository: AppRepository?) {

  /**
   * Rows for the recycler view in display order. The list is cleared and refilled only on a
   * successful load, so after an error the previous rows stay as they were.
   */
  val items = ArrayList<TypedRow2>()

  /**
   * The intent's contents are not read; any new intent just asks the view to reload the profile.
   */
  fun onNewIntent(intent: Intent) {
    view.loadProfile()
  }

  /**
   * When isViewTracked is true the analytics event is skipped. redirectedFrom is used only in that
   * event.
   */
  fun loadProfile(
    redirectedFrom: String,
    context: Context,
    isViewTracked: Boolean
  ) {
    view.showLoading()
    repository?.user(object : TypedCallback<ItemResponse> {
      // The three failure callbacks behave alike: they hide loading and toast the message, leaving
      // items and the stored profile untouched.
      override fun onError(message: String) {
        view.hideLoading()
        NetworkUtils.showToast(message)
      }

      override fun onErrorCode(message: String, i: Int) {
        view.hideLoading()
        NetworkUtils.showToast(message)
      }

      override fun onJsonResponse(errors: JSONObject, message: String) {
        view.hideLoading()
        NetworkUtils.showToast(message)
      }

      override fun onSuccess(itemResponse: ItemResponse, message: String?) {
        view.hideLoading()
        // Clearing first keeps a reload from appending a second copy of every section.
        items.clear()
        // This must come before updateProfileViews and the add calls below, because all of them
        // read User.getUserProfile().
        User.setUserProfileFromApi(itemResponse.data)
        view.updateProfileViews()
        // Row order on screen is spacer, cashback, activities, connections, then the influencer
        // and business banners.
        addSpacer()
        addCashbackSection()
        addActivitySection()
        addConnectionsSection()
        addInfluencerBanner()
        addBusinessBanner()
        // This runs only after items is complete, so the list is set up with every row already
        // present.
        view.setupRecyclerView()
        if (!isViewTracked) {
          // Sends the stored profile's fields, with "self" and "profile" as fixed values and the
          // level name passed twice.
          AppEvents.trackProfileViewedWithLevel(
              User.getUserProfile().name,
              User.getUserProfile().email,
              User.getUserProfile().handle,
              User.getUserProfile().level.name,
              User.getUserProfile().bookmarkCount,
              User.getUserProfile().reviewCount,
              User.getUserProfile().invitedFriendsCount,
              User.getUserProfile().approximateSavings,
              User.getUserProfile().followerCount,
              User.getUserProfile().followingCount,
              "self",
              "profile",
              User.getUserProfile().level.name,
              redirectedFrom
          )
        }
      }
    })
  }

  /**
   * AccountHelper.logout runs on every outcome of oauthLogout. Failures also show the message as
   * a toast.
   */
  fun logout(activity: Activity) {
    // In every callback hideLoading runs before AccountHelper.logout; on failure the toast is
    // shown after logout.
    view.showLoading()
    repository?.oauthLogout(object : TypedCallback<DataResponse> {
      override fun onError(message: String) {
        view.hideLoading()
        AccountHelper.logout(activity)
        NetworkUtils.showToast(message)
      }

      override fun onErrorCode(message: String, i: Int) {
        view.hideLoading()
        AccountHelper.logout(activity)
        NetworkUtils.showToast(message)
      }

      override fun onJsonResponse(errors: JSONObject, message: String) {
        view.hideLoading()
        AccountHelper.logout(activity)
        NetworkUtils.showToast(message)
      }

      override fun onSuccess(dataResponse: DataResponse, message: String?) {
        view.hideLoading()
        AccountHelper.logout(activity)
      }
    })
  }

  /**
   * Ids 1 and 4 are what ActivityAdapter matches for arrow visibility and navigation. A
   * bookmarkCount of 3 gives the label "Brands You Follow (3)". The 0.0 balance is not displayed
   * for these ids.
   */
  fun addActivitySection() {
    val localActivityList = ArrayList<AccountSummary>()
    localActivityList.add(
        AccountSummary(
            1,
            "Brands You Follow (" + User.getUserProfile().getBookmarkCount() + ")",
            R.drawable.ic_bookmark_fill,
            0.0
        )
    )
    localActivityList.add(
        AccountSummary(
            4,
            "Reviews (" + User.getUserProfile().getReviewCount() + ")",
            R.drawable.profile_review,
            0.0
        )
    )
    val headerText = Header("My Activities", "", false, "", "")
    val headerIconList = HeaderedUserList(localActivityList, headerText)
    items.add(headerIconList)
  }

  /**
   * Id 5 carries the cashback balance, which the adapter shows formatted in place of an arrow. Id
   * 6 takes its label from DeviceInfo.getReferralButtonCta() and opens the invite-reward screen
   * when tapped. This section wraps its rows in HeaderedOfferList, while the other two sections
   * use HeaderedUserList and HeaderedCategoryList.
   */
  fun addCashbackSection() {
    val localActivityList = ArrayList<AccountSummary>()
    localActivityList.add(
        AccountSummary(
            5,
            "Balance",
            R.drawable.ic_account_balance,
            User.getUserProfile().getCashBack().balance
        )
    )
    localActivityList.add(
        AccountSummary(
            6,
            DeviceInfo.getReferralButtonCta(),
            R.drawable.ic_cash,
            0.0
        )
    )
    val headerText = Header("My Cashback", "", false, "", "")
    val headerIconList = HeaderedOfferList(localActivityList, headerText)
    items.add(headerIconList)
  }

  /**
   * Ids 10, 20 and 30 are matched by the adapter. It opens the followers or following list, or the
   * invited-friends list, only when the matching count is above zero.
   */
  fun addConnectionsSection() {
    val localActivityList = ArrayList<AccountSummary>()
    localActivityList.add(
        AccountSummary(
            10,
            "Followers (" + User.getUserProfile().getFollowerCount() + ")",
            R.drawable.profile_follower,
            0.0
        )
    )
    localActivityList.add(
        AccountSummary(
            20,
            "Following (" + User.getUserProfile().getFollowingCount() + ")",
            R.drawable.profile_following,
            0.0
        )
    )
    localActivityList.add(
        AccountSummary(
            30,
            "Invited Friends (" + User.getUserProfile()
                .getInvitedFriendsCount() + ")",
            R.drawable.profile_find_friend,
            0.0
        )
    )
    val headerText = Header("My Connections", "", false, "", "")
    val headerIconList = HeaderedCategoryList(localActivityList, headerText)
    items.add(headerIconList)
  }

  /**
   * Fixed banner text; nothing here depends on the profile.
   */
  fun addInfluencerBanner() {
    items.add(
        InfoRowItem(
            "Are you an Influencer?",
            "Register on CallaTor &amp; Monetise your reach!",
            "Register Now"
        )
    )
  }

  /**
   * Placeholder row, added first so it sits at the top of the list.
   */
  fun addSpacer() {
    items.add(EmptyItem())
  }

  /**
   * Last row of the list, added after the influencer banner.
   */
  fun addBusinessBanner() {
    items.add(
        NoticeRowItem(
            "Own a business?",
            "Register on Callator today!",
            "Register Now"
        )
    )
  }
}
