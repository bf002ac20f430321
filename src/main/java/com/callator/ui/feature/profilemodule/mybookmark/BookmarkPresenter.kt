/*
 * Loads pages of bookmarked brands from the repository into the shared brands list that the view
 * renders, and toggles a brand's bookmark. handleIntent should run first, because it sets the
 * handle that loadUserBrands sends and the redirectedFrom value that picks the title. Each fetch
 * callback hides loading; on success it appends the page's items, stores the pagination's lastPage
 * and passes it to view.onDataLoaded. followBrand hands the result to FollowCallback, which logs
 * analytics and then, depending on where the screen was opened from, either reloads the list or
 * redraws one row.
 */
package com.callator.ui.feature.profilemodule.mybookmark

import android.content.Intent
import com.callator.analytics.events.AppEvents
import com.callator.data.remote.response.detail.bookmark.BookmarkResponse
import com.callator.data.remote.home.brand.BrandResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.adapter.TypedCell
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class BookmarkPresenter(
    private val view: MyBookmarkView,
    private val repository: AppRepository?
) {

    /**
     * Items from each successful page are appended here; nothing in this class clears the list.
     */
    val brands = ArrayList<TypedCell>()
    /**
     * Replaced from the response pagination on every successful load and reported to the view.
     */
    var lastPage = 1
    /**
     * When true, loadBrands skips showLoading; this class only reads the flag.
     */
    var loading = false
    private var handle = ""
    private var title = ""
    /**
     * Set only by handleIntent; also decides how FollowCallback refreshes after a toggle.
     */
    var redirectedFrom = ""
        private set

    fun loadBrands(page: Int) {
        if (!loading) view.showLoading()

        // Page size is fixed at "10", and the page number is sent as a string.
        repository?.bookmarkList("10", CoordinateFormatter.intToString(page), object : TypedCallback<BrandResponse> {
            override fun onError(message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: BrandResponse, message: String?) {
                view.hideLoading()

                // A page with zero items sends the view back; lastPage is still updated and
                // onDataLoaded still called afterwards.
                if (response.data?.items!!.size > 0) {
                    brands.addAll(response.data?.items!!)
                } else {
                    view.navigateBack()
                }

                lastPage = response.data?.pagination!!.lastPage
                view.onDataLoaded(lastPage)
            }
        })
    }

    /**
     * Unlike loadBrands, this always shows loading and never navigates back on an empty page.
     */
    fun loadUserBrands(page: Int) {
        view.showLoading()

        repository?.bookmarkOtherList(handle, "10", CoordinateFormatter.intToString(page), object : TypedCallback<BrandResponse> {
            override fun onError(message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: BrandResponse, message: String?) {
                view.hideLoading()

                if (response.data?.items!!.size > 0) {
                    brands.addAll(response.data?.items!!)
                }

                lastPage = response.data?.pagination!!.lastPage
                view.onDataLoaded(lastPage)
            }
        })
    }

    /**
     * The position is carried into FollowCallback so only that row is redrawn when the screen was
     * not opened from the profile.
     */
    fun followBrand(
        screenName: String,
        redirectedFrom: String,
        brandId: Int,
        brandName: String,
        position: Int
    ) {
        repository?.toggleBookmark(brandId, FollowCallback(brandId, brandName, screenName, redirectedFrom, this, position))
    }

    /**
     * showTitle and setupRecyclerView run even without the bundle, in which case title keeps its
     * previous value.
     */
    fun handleIntent(intent: Intent) {
        val bundle = intent.getBundleExtra("bundle_bookmark")

        if (bundle != null) {
            handle = bundle.getString("handle")!!
            redirectedFrom = intent.getStringExtra("redirected_from")!!

            // The title depends on whether the list was opened from the profile
            title = if (redirectedFrom == "profile") "Brands You Follow" else "Brands Follow"
        }

        view.showTitle(title)
        view.setupRecyclerView()
    }

    /**
     * Keeps the presenter so it can reach the presenter's private view from inside this nested
     * class.
     */
    private class FollowCallback(
        private val brandId: Int,
        private val brandName: String,
        private val screenName: String,
        private val redirectedFrom: String,
        private val presenter: BookmarkPresenter,
        private val position: Int
    ) : TypedCallback<BookmarkResponse> {

        override fun onError(message: String) {
            NetworkUtils.showToast(message)
        }

        override fun onErrorCode(message: String, code: Int) {
            NetworkUtils.showToast(message)
        }

        override fun onJsonResponse(errors: JSONObject, message: String) {
            NetworkUtils.showToast(message)
        }

        override fun onSuccess(response: BookmarkResponse, message: String?) {
            AnalyticsTracker.refreshProfile()

            // The bookmarked flag from the response is the state after the toggle.
            AppEvents.trackFollowToggle(
                response.data?.bookmarked!!,
                "",
                "brand",
                brandId,
                brandName,
                screenName,
                redirectedFrom
            )

            // From the profile an unfollow reloads the list; elsewhere the item is updated in place
            if (redirectedFrom == "profile") {
                // Example: opened from the profile, a response with bookmarked false reloads the
                // list, while bookmarked true changes nothing on screen.
                if (!response.data?.bookmarked!!) {
                    presenter.view.loadBookmarks()
                }
            } else {
                // Here the row is redrawn whatever the new bookmark state is.
                presenter.view.notifyItemChanged(position)
            }
        }
    }
}
