/*
 * Loads pages of recent purchases for a view and turns them into a flat list of cells: a
 * TimeDivider for each purchase date, followed by the ratings bought on that date. handleIntent
 * must run first, since it reads the endpoint used by every request. loadPurchases then fetches
 * one page, groups it with groupRatingsByDate and appends the result to items, which the view's
 * adapter reads directly. lastDate and collectionByDate carry over between pages so that a date
 * spanning two pages keeps a single divider, and clearRatings resets them on refresh.
 */
package com.callator.ui.feature.seeallmodule.seeallrecentpurchase

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.callator.data.model.review.Rating
import com.callator.data.model.ui.TimeDivider
import com.callator.data.remote.home.review.RatingResponse
import com.callator.util.CoordinateFormatter
import com.callator.helpers.date.DateUtils
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.adapter.TypedCell
import org.json.JSONObject

class RecentPurchasePresenter(private val view: RecentPurchaseView, private val repository: AppRepository?) {

    /**
     * Used as the index into the split purchase string; it is not changed here, so the first
     * space-separated part is taken.
     */
    private var pageIndex: Int = 0
    val items = ArrayList<TypedCell>()
    private var endpoint: String? = null
    var lastPage: Int = 1
    /**
     * Holds only the last rating of the most recent page under its date key, written by
     * trackLastRating.
     */
    private val collectionByDate = LinkedHashMap<String, ArrayList<Rating>>()
    /**
     * Date key of the last group appended to items, compared with the first group of the next
     * page.
     */
    private var lastDate = ""
    private val delimiter: String = " "

    /**
     * Loads a page of recent purchases
     */
    fun loadPurchases(isRefreshing: Boolean, page: Int) {
        // A refresh shows its own swipe indicator, so instead of a loader it only resets the date
        // state; the caller clears items.
        if (!isRefreshing) view.showLoading() else {
            clearRatings()
        }

        repository?.run {
            // Requests a page size of 10; the page number is turned into a string by
            // CoordinateFormatter.
            seeAllRecentPurchase(
                endpoint!!, "10", CoordinateFormatter.intToString(page),
                object : TypedCallback<RatingResponse> {
                    public override fun onSuccess(result: RatingResponse, message: String?) {
                        view.hideLoading()
                        val ratingArrayList = result.data?.items!!

                        if (ratingArrayList.size > 0) {
                            // divider
                            val returnRateList = groupRatingsByDate(ratingArrayList)
                            var sectionIndex = 0
                            for (entry in returnRateList.entries) {
                                val date = entry.key
                                val rateList = entry.value

                                // A group gets a divider only when its date differs from the last
                                // one appended. For example, if one page ends with key A and the
                                // next starts with A, the new ratings join the earlier A section
                                // with no second divider.
                                if (!date.equals(lastDate)) {
                                    addDateDivider(
                                        date, sectionIndex
                                    )
                                } else if (TextUtils.isEmpty(lastDate)) {
                                    addDateDivider(
                                        date, sectionIndex
                                    )
                                }

                                items.addAll(rateList)
                                lastDate =
                                    date
                                sectionIndex++
                            }
                        }

                        // The total page count drives the view's paging check, and passing it also
                        // makes the view refresh its adapter.
                        lastPage = result.data?.pagination!!.lastPage.toInt()
                        view.setTotalPages(lastPage)
                    }

                    public override fun onError(message: String) {
                        view.hideLoading()
                        NetworkUtils.showToast(message)
                    }

                    override fun onJsonResponse(errors: JSONObject, message: String) {
                        view.hideLoading()
                        NetworkUtils.showToast(message)
                    }

                    override fun onErrorCode(message: String, errorCode: Int) {
                        view.hideLoading()
                        NetworkUtils.showToast(message)
                    }
                })
        }
    }


    /**
     * Group ratings by date
     */
    fun groupRatingsByDate(ratingArrayList: ArrayList<Rating>): LinkedHashMap<String, ArrayList<Rating>> {
        val returnRateList =
            LinkedHashMap<String, ArrayList<Rating>>()
        var listFinalIndex = 0
        var index = 0

        // Each rating is keyed by the first space-separated part of its purchase string,
        // reformatted as a weekday date. Ratings with equal keys go into one list, and the map
        // keeps the order in which keys first appear.
        for (rating in ratingArrayList) {
            listFinalIndex = ratingArrayList.size - 1

            //extract the purchase date
            val splitArr: List<String> = rating.purchased!!.split(delimiter)
            val hashMapKey: String = DateUtils.formatWeekdayDate(splitArr[pageIndex], DateUtils.getDatePattern())

            if (collectionByDate.isNotEmpty()) {
                if (containsDate(hashMapKey)) {
                    addRating(hashMapKey, index, returnRateList, rating, ratingArrayList)
                } else {
                    addRating(hashMapKey, index, returnRateList, rating, ratingArrayList)
                }

            } else {
                addRating(hashMapKey, index, returnRateList, rating, ratingArrayList)
            }

            trackLastRating(listFinalIndex, index, hashMapKey, ratingArrayList)
            index++
        }

        return returnRateList
    }

    /**
     * Resets the date grouping state
     */
    fun clearRatings() {
        collectionByDate.clear()
        lastDate = ""
    }

    /**
     * Track the last Rating
     */
    fun trackLastRating(
        listFinalIndex: Int, pageIndex: Int, hashMapKey: String, rateList: ArrayList<Rating>
    ) {
        // Runs only for the final index of the list; here pageIndex is that index, not the field
        // of the same name.
        if (listFinalIndex == pageIndex) {
            collectionByDate.clear()
            val rateByDateList = ArrayList<Rating>()
            rateByDateList.add(rateList[pageIndex])
            collectionByDate[hashMapKey] =
                rateByDateList
        }
    }

    /**
     * Add a divider for a particular date
     */
    fun addDateDivider(date: String, sectionIndex: Int) {
        val daySection = TimeDivider(date)
        items.add(daySection)
    }

    /**
     * Handle the intent
     */
    fun handleIntent(intent: Intent) {

        // Without a bundle extra under this key, the endpoint stays null and the list is not set
        // up.
        val bundle: Bundle? = intent.getBundleExtra("bundle_see_all")
        if (bundle != null) {
            endpoint = bundle.getString("endpoint")
            view.initRecyclerView()
        }
    }

    /**
     * Check if particular date exist
     */
    private fun containsDate(date: String): Boolean {
        return collectionByDate.containsKey(date)
    }

    private fun addRating(
        date: String,
        index: Int,
        returnRateList: LinkedHashMap<String, ArrayList<Rating>>,
        rating: Rating,
        ratingArrayList: ArrayList<Rating>
    ) {
        // Appends to an existing date list, or starts a new one with the rating at index, which is
        // the same rating passed in.
        if (returnRateList.containsKey(date)) {
            returnRateList[date]?.add(rating)
        } else {
            val rateByDateList = ArrayList<Rating>()
            rateByDateList.add(ratingArrayList[index])
            returnRateList[date] = rateByDateList
        }
    }
}
