/*
 * Drives a search screen: onCreate loads stored recent keywords into searchItems, searchKeywords
 * fills the same list with autosuggest results, searchBrands pages brand results into brandList,
 * and toggleBookmark sends a bookmark change. Each outcome is reported to the SearchView. Requests
 * go through AppRepository with TypedCallback objects, whose handlers hide loading and surface
 * messages through the view or a toast. Page 1 replaces brandList and later pages append to it.
 * The lastPage from the response's pagination is stored and handed to the view. When apiRepository
 * is null no request runs and no callback fires.
 */
package com.callator.ui.feature.homemodule.home.search

import android.os.Bundle
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.analytics.events.AppEvents
import com.callator.data.model.brand.Brand
import com.callator.data.model.ui.SearchItem
import com.callator.data.remote.response.detail.bookmark.BookmarkResponse
import com.callator.data.remote.home.brand.BrandResponse
import com.callator.data.remote.search.SearchAutoSuggestResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class SearchPresenter (
    private val view: SearchView,
    private val apiRepository: AppRepository?
){
    /**
     * Recent searches in stored order; loadRecentKeywords reassigns this to the deserialized list
     * whenever one exists.
     */
    var recentKeywords: ArrayList<SearchItem> = ArrayList()
    /**
     * Holds both recent keywords (isRecent true) and autosuggest results (isRecent false);
     * searchKeywords clears it, so suggestions replace the recent entries.
     */
    val searchItems = ArrayList<SearchItem>()
    /**
     * Brand results across pages: page 1 resets it, and later pages are appended through
     * appendBrands.
     */
    val brandList = ArrayList<Brand>()
    /**
     * Last page number from the most recent non-empty brand search; it stays 0 until one arrives.
     */
    private var lastPage = 0
    fun setLastPage(lastPage:Int) {
        this.lastPage = lastPage
    }
    fun getLastPage(): Int {
        return this.lastPage
    }
    private fun loadRecentKeywords() {
        // Recent searches come from the serialized AppSettings.search value; a null parse result
        // leaves recentKeywords and searchItems unchanged.
        val userData = CoordinateFormatter.jsonToRecentSearch(AppSettings.search)
        val userInfoItems: List<SearchItem?>? =
            userData?.recentSearchList

        if (userInfoItems != null) {
            recentKeywords = userInfoItems as ArrayList<SearchItem>
        }
        val list = userInfoItems
        // Example: stored [a, b, c] is appended to searchItems as c, b, a, each marked recent;
        // existing entries are kept.
        if (list != null && this.recentKeywords.size > 0) {
            // Newest entries first
            for (i in this.recentKeywords.indices.reversed()) {
                val userData1 = SearchItem(this.recentKeywords[i].name, true)
                searchItems.add(userData1)
            }
        }
    }

    fun searchBrands(
        redirectedFrom: String,
        screenName: String,
        isLoadMore: Boolean,
        keyword: String,
        page: Int,
        flow: String?,
    ) {
        // Load-more requests show no loading indicator, but every callback outcome still calls
        // hideLoading.
        if (!isLoadMore) {
            view.showLoading()
        }

        // Page size is fixed at 20; the page number is passed through CoordinateFormatter.intToString.
        apiRepository?.search(
            keyword,
            "20",
            CoordinateFormatter.intToString(page),
            object : TypedCallback<BrandResponse> {
                override fun onSuccess(response: BrandResponse, message: String?) {
                    view.hideLoading()
                    // An empty item list is reported as "No Records" and leaves brandList and
                    // lastPage as they were.
                    if (response.data?.items?.size!! > 0) {
                        // Page 1 starts a fresh result set and is the only page that logs the
                        // searched event, with the pagination total.
                        if (page == 1) {
                            brandList.clear()
                            brandList.addAll(response.data?.items!!)
                            view.notifyBrandsChanged()
                            AppEvents.trackSearched(
                                keyword,
                                response.data?.pagination!!.total,
                                flow,
                                screenName,
                                redirectedFrom
                            )
                        } else {
                            view.notifyBrandsChanged()
                            appendBrands(response.data?.items!!)
                        }
                        // Recorded for first and later pages alike, then pushed to the view.
                        setLastPage(response.data?.pagination!!.lastPage.toInt())
                        view.setLastPage(getLastPage())
                    } else {
                        view.showError("No Records")
                    }
                }

                override fun onJsonResponse(v: JSONObject, message: String) {
                    view.hideLoading()

                    NetworkUtils.showToast(message)
                }

                override fun onError(message: String) {
                    view.hideLoading()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, errorCode: Int) {
                    view.hideLoading()
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }
            })


    }

    fun searchKeywords(newText: String) {
        apiRepository?.searchAutoSuggest(
            newText,
            object : TypedCallback<SearchAutoSuggestResponse> {
                override fun onSuccess(response: SearchAutoSuggestResponse, message: String?) {
                    // Both branches clear searchItems, so an empty response leaves the list empty
                    // instead of keeping older suggestions or recent entries.
                    if (response.data?.items?.size!! > 0) {
                        searchItems.clear()
                        var items = response.data?.items
                        val size: Int = items!!.size
                        if (size > 0) {
                            var i = 0
                            while (i < size) {
                                val z = items[i]
                                // Suggestions are stored with isRecent false, so SearchAdapter
                                // hides the recent marker for them.
                                searchItems.add(SearchItem("${z.name}", false))
                                i++
                            }
                        }
                        view.showSearchSuggestions()
                    } else {
                        searchItems.clear()
                        view.showSearchSuggestions()
                    }
                }

                // Unlike searchBrands, failures here only toast and never call showError.
                override fun onJsonResponse(v: JSONObject, message: String) {
                    view.hideLoading()
                    NetworkUtils.showToast(message)
                }

                override fun onError(message: String) {
                    view.hideLoading()
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, errorCode: Int) {
                    view.hideLoading()
                    NetworkUtils.showToast(message)
                }
            })
    }

    /**
     * The view is refreshed only after the server confirms.
     */
    fun toggleBookmark(brandId: Int) {
        apiRepository?.toggleBookmark(
            brandId,
            object : TypedCallback<BookmarkResponse> {
                override fun onSuccess(response: BookmarkResponse, message: String?) {
                    // The analytics event fires before the view refresh; failures show the error
                    // and a toast without refreshing.
                    AnalyticsTracker.bookmarkToggle()
                    view.refreshBrands()
                }

                override fun onJsonResponse(v: JSONObject, message: String) {
                    NetworkUtils.showToast(message)
                }

                override fun onError(message: String) {
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onErrorCode(message: String, errorCode: Int) {
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }
            })
    }

    fun onCreate(savedInstanceState: Bundle?) {
        // Recent keywords are loaded before showRecentSearches, so searchItems is already filled
        // when the view is told to show it.
        loadRecentKeywords()
        view.showRecentSearches()
    }

    /**
     * Computes a DiffUtil diff between newList and brandList as it stood before the append. It
     * then adds newList to the end of brandList and dispatches the diff to a new
     * BrandDiffCallback.
     */
    fun appendBrands(newList: ArrayList<Brand>) {

        val diffResult = DiffUtil.calculateDiff(FilterDiffCallback(
            newList, brandList
        ))
        brandList.addAll(newList)
        diffResult.dispatchUpdatesTo(BrandDiffCallback())
    }

    class BrandDiffCallback : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {

        }

        override fun onRemoved(position: Int, count: Int) {

        }

        override fun onMoved(fromPosition: Int, toPosition: Int) {

        }

        override fun onChanged(position: Int, count: Int, payload: Any?) {

        }


    }
}
