/*
 * Fetches the collection listing page by page from the repository and keeps the gathered items in
 * collections, a list that the screen's adapter reads directly. The view first calls handleIntent,
 * which makes it set up its list, then calls loadCollections for each page. Each reply either
 * reports an error through the view or appends items and passes the server's last page number to
 * showResults.
 */
package com.callator.ui.feature.seeallmodule.seeallcollection

import android.content.Intent
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import com.callator.data.model.Collections
import com.callator.data.remote.home.collection.CollectionResponse
import com.callator.util.CoordinateFormatter
import com.callator.diff.FilterDiffCallback
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import org.json.JSONObject

class CollectionPresenter(
    private val view: CollectionView,
    private val repository: AppRepository?
) {

    /**
     * Shared by reference with the screen's adapter; it grows with each successful page and is
     * cleared by the activity, not here.
     */
    val collections = ArrayList<Collections>()
    /**
     * Set from the pagination block of each successful reply; it starts at 1, so no further page
     * is assumed until the first reply says otherwise.
     */
    var lastPage = 1

    fun loadCollections(refresh: Boolean, pageNumber: Int) {

        // A pull-to-refresh passes refresh = true, and its own spinner stands in for the
        // full-screen loader.
        if (!refresh) view.showLoading()

        // Asks for 20 items per page; the page number is sent as the string that
        // CoordinateFormatter.intToString returns.
        repository?.seeAllCollection(
            "20",
            CoordinateFormatter.intToString(pageNumber),
            object : TypedCallback<CollectionResponse> {
                // All three failure callbacks do the same thing: hide the loader, let the view
                // show the message, and toast it.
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
                    view.showError(message)
                    NetworkUtils.showToast(message)
                }

                override fun onSuccess(response: CollectionResponse, message: String?) {
                    view.hideLoading()
                    val data = response.data

                    // The activity clears the list before asking for page 1, so those items are
                    // appended directly; later pages go through updateCollections, which also
                    // appends them at the end.
                    if (pageNumber == 1) {
                        collections.addAll(data!!.items!!)
                    } else {
                        updateCollections(
                            data!!.items!!
                        )
                    }

                    // Example: a reply with lastPage 4 lets the activity keep requesting pages 2,
                    // 3 and 4 as the user scrolls.
                    lastPage = data.pagination!!.lastPage!!
                    view.showResults(lastPage)
                }
            })
    }

    fun handleIntent(intent: Intent) {
        view.setupList()
    }

    fun updateCollections(newList: ArrayList<Collections>) {

        // The difference between the new page and the current list is worked out before the
        // append, and the result goes to a listener that does nothing; the view redraws itself in
        // showResults.
        val diffCallback: DiffUtil.Callback = FilterDiffCallback(newList, collections)
        val diffResult = DiffUtil.calculateDiff(diffCallback)

        this.collections.addAll(newList)

        diffResult.dispatchUpdatesTo(NoOpListCallback())
    }

    private class NoOpListCallback : ListUpdateCallback {
        override fun onInserted(position: Int, count: Int) {}
        override fun onRemoved(position: Int, count: Int) {}
        override fun onMoved(fromPosition: Int, toPosition: Int) {}
        override fun onChanged(position: Int, count: Int, payload: Any?) {}
    }
}
