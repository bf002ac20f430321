/*
 * Drives a review wall screen: it asks AppRepository for wall pages and passes results to a
 * HomeView, along with bookmark, report and helpful toggles whose callbacks show toasts or update
 * the view. Two wall flows share the pageLinks time cursor. loadPreviousReviews fetches the "old"
 * page for pageNumber and hands it to onPageLoaded, which fills reviews and sets the last page.
 * loadReviews polls for "new" entries, keeps a non-empty result in currentPage, and otherwise
 * restarts the view's timer. Both flows read the cursor's query and live times with !!, so these
 * must be set before either call.
 */
package com.callator.ui.feature.homemodule.home.review

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import com.callator.analytics.events.AppEvents
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Review
import com.callator.data.remote.response.detail.bookmark.BookmarkResponse
import com.callator.data.remote.wall.WallData
import com.callator.data.remote.wall.WallItem
import com.callator.data.remote.wall.WallResponse
import com.callator.data.remote.wall.time.WallTime
import com.callator.data.remote.api.response.review.LikeResponse
import com.callator.data.remote.error.ErrorResponse
import com.callator.repository.AppRepository
import com.callator.adapter.TypedEntry
import com.callator.callback.TypedCallback
import com.callator.util.CoordinateFormatter
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

/**
 * Every repository call goes through a safe call, so with a null repository these methods send
 * nothing and no callback runs; a progress indicator shown by loadPreviousReviews then stays
 * visible.
 */
class HomePresenter(private val view : HomeView, val repository: AppRepository?, val context: Context) {

    /**
     * Sent as the page parameter of both wall requests; onPageLoaded treats 1 as the first page,
     * and nothing in this class changes it.
     */
    var pageNumber  =1
    var pageIndex = 1
    /**
     * Taken from the pagination of each page that onPageLoaded receives, then forwarded to the
     * view.
     */
    var lastPage  = 1
    /**
     * Holds the latest poll result that had at least one item; loadReviews does not add its items
     * to reviews.
     */
    var currentPage: WallData? = null

    /**
     * Its queryTime and liveTime go out with every wall request, and nextCallTime seeds the view's
     * poll timer; each successful poll and each first page replaces it.
     */
    var pageLinks: WallTime =  WallTime()
    /**
     * When true, the next loadPreviousReviews skips showing progress; every call clears it, so it
     * suppresses the indicator only once.
     */
    var initialLoad = false
    var refreshing = false
    var totalCount =  0
    var hasNext = false
    /**
     * Makes onPageLoaded apply a first page at once instead of after the delay; it is cleared when
     * used.
     */
    var pendingReload = false

    /**
     * This class only appends or inserts into this list and never clears it, so reloading page 1
     * adds onto what is already here.
     */
    val reviews: ArrayList<TypedEntry> = ArrayList()

    fun onCreate(savedInstanceState: Bundle?) {
        view?.setupList()
    }

    fun followBrand(brand: Brand?, screenName: String, redirectedFrom: String) {
        if (brand != null){
            // brand.id must be non-null; on success the view gets the server's bookmarked flag,
            // not a value flipped locally.
            repository?.toggleBookmark(brand.id!!,
                object : TypedCallback<BookmarkResponse> {
                    // This path only shows a toast, while the other two failure paths also pass
                    // the text to view.showError.
                    override fun onJsonResponse(errors: JSONObject, status: String) {
                        NetworkUtils.showToast(status)
                    }

                    override fun onError(message: String) {
                        view?.showError(message)
                        NetworkUtils.showToast(message)
                    }

                    override fun onSuccess(response: BookmarkResponse, status: String?) {
                        view?.setBrandFollowed(response.data!!.bookmarked, brand!!.id!!)
                        AppEvents.trackFollowToggle(response.data!!.bookmarked, "", "brand", brand!!.id, brand!!.name, screenName, redirectedFrom  )
                    }

                    override fun onErrorCode(error: String, code: Int) {
                        view?.showError(error)
                        NetworkUtils.showToast(error)
                    }
                })
        }
    }

    fun reportReview(reviewId: Int) {
        repository?.reportReview(reviewId,object : TypedCallback<ErrorResponse> {
            override fun onJsonResponse(errors: JSONObject, status: String) {
                NetworkUtils.showToast(status)
            }

            override fun onError(message: String) {

                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: ErrorResponse, status: String?) {

                val msg = response.body?.message

                // A success whose body has no message throws here because of !!.
                view?.showMessage(msg!!)

            }

            override fun onErrorCode(error: String, code: Int) {

                NetworkUtils.showToast(error)
            }
        })
    }

    fun toggleHelpful(reviewId: Int, position: Int) {
        repository?.toggleReviewHelpful(reviewId,object : TypedCallback<LikeResponse> {
            override fun onJsonResponse(errors: JSONObject, status: String) {
                NetworkUtils.showToast(status)
            }

            override fun onError(message: String) {

                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: LikeResponse, status: String?) {

                val isLiked = response.data!!.liked
                val totalLikes = response.data!!.likeCount

                // position is passed back unchanged so the view can update the row the request
                // came from.
                view?.updateHelpful(isLiked , totalLikes, position)

            }

            override fun onErrorCode(error: String, code: Int) {

                NetworkUtils.showToast(error)
            }
        })
    }


    fun loadReviews(isPaginationLoad: Boolean) {

        // Every failure path restarts the timer from the unchanged cursor, so polling continues
        // after errors.
        repository?.wall("new",pageLinks.queryTime!!,pageLinks.liveTime!!,CoordinateFormatter.intToString(pageNumber),object : TypedCallback<WallResponse> {
            override fun onJsonResponse(errors: JSONObject, status: String) {
                view?.startTimer(pageLinks.nextCallTime)
                view?.hideProgress()
                view?.showError(status)
                NetworkUtils.showToast(status)
            }

            override fun onError(message: String) {

                view?.startTimer(pageLinks.nextCallTime)
                view?.hideProgress()
                view?.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: WallResponse, status: String?) {
                // The cursor is replaced before the item check, so an empty poll still restarts
                // the timer from the new nextCallTime.
                pageLinks = response.data?.time!!
                if (response.data?.items?.size!! > 0){
                    currentPage = response.data!!
                    view?.showNewPosts()
                    view?.cancelTimer()
                }else{
                    view?.startTimer(pageLinks.nextCallTime)
                }

            }

            override fun onErrorCode(error: String, code: Int) {

                view?.startTimer(pageLinks.nextCallTime)
                view?.hideProgress()
                view?.showError(error)
                NetworkUtils.showToast(error)
            }
        })
    }

    fun loadPreviousReviews(redirectedFrom : String, screenName: String,isPaginationLoad: Boolean) {

        if (!initialLoad) {
            view?.showProgress()
        }
        initialLoad = false

        repository?.wall("old",pageLinks.queryTime!!,pageLinks.liveTime!!,CoordinateFormatter.intToString(pageNumber),object : TypedCallback<WallResponse> {
            override fun onJsonResponse(errors: JSONObject, status: String) {
                view?.hideProgress()
                view?.showError(status)
                NetworkUtils.showToast(status)
            }

            override fun onError(message: String) {

                view?.hideProgress()
                view?.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onSuccess(response: WallResponse, status: String?) {
                view?.hideProgress()
                onPageLoaded(redirectedFrom, screenName, response?.data)

            }

            override fun onErrorCode(error: String, code: Int) {
                view?.hideProgress()
                view?.showError(error)
                NetworkUtils.showToast(error)
            }
        })
    }




    fun onPageLoaded(
        redirectedFrom: String,
        screenName: String,
        obj: WallData?
    ) {
        // For later pages, the tracked number comes from the page query parameter of
        // pagination.currentPage; a currentPage whose page parameter is 3 is tracked as page 3.
        if (pageNumber == 1){
            AppEvents.trackWallViewed(1, screenName, redirectedFrom)
        }else{
            val uri = Uri.parse(obj?.pagination?.currentPage)
            AppEvents.trackWallViewed(CoordinateFormatter.stringToInt(uri.getQueryParameter("page").toString()), screenName, redirectedFrom)
        }


        // Only page 1 resets the cursor and restarts the timer; later pages are appended without
        // touching pageLinks.
        if (pageNumber == 1) {
            if (pendingReload) {
                pendingReload = false
                pageLinks = obj?.time!!
                view?.startTimer(pageLinks.nextCallTime)
                addReviews(obj.items!!)
                view?.refreshView()
            } else {
                // the first page is shown after a short delay
                Handler().postDelayed({
                    // This block runs 400 ms later on the looper of the calling thread, after
                    // lastPage has been set below, so the view gets setLastPage before these items
                    // arrive.
                    pageLinks =  obj?.time!!
                    view?.startTimer(pageLinks.nextCallTime)
                    addReviews(obj.items!!)
                    view?.refreshView()
                }, 400)
            }
        }else{
            addReviews(obj?.items!!)
            view?.refreshView()
        }

        lastPage = obj?.pagination!!.lastPage.toInt()
        view?.setLastPage(lastPage)
    }

    fun addReviews(items: ArrayList<WallItem>) {

        // Entries whose type is not "review" are skipped, and each review takes the wall message
        // of its wrapper.
        for (i in items.indices) {
            if (items[i].type.equals("review")){
                val review = CoordinateFormatter.convertToType(items[i].item, Review::class.java) as Review
                review.wallMessage = items[i].wallMessage
                reviews.add(review)
            }
        }
    }

    fun insertReviews(items: ArrayList<WallItem>) {

        for (i in items.indices) {
            if (items[i].type.equals("review")){
                val review = CoordinateFormatter.convertToType(items[i].item, Review::class.java) as Review
                review.wallMessage = items[i].wallMessage
                // The insert index is the entry's position in items, counting skipped entries, so
                // [review, other, review] inserts at 0 and 2, and each insert shifts later list
                // elements right.
                reviews.add(i,review)
            }
        }
    }

}
