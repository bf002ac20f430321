/*
 * Requests one page load when the user drags a linearly laid-out RecyclerView down to its last
 * item. onScrollStateChanged sets hasDragged and onScrolled consumes it, so each drag gesture asks
 * for at most one load. Subclasses supply onLoadMore.
 */
package com.callator.util

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.callator.helpers.network.NetworkUtils

abstract class EndlessScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    private var hasDragged = false

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            hasDragged = true
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
        //check for scroll down
        if (dy > 0 && hasDragged) {
            // Example: first visible position 15 plus 5 visible children equals 20 items, so the
            // last item is showing.
            if (firstVisibleItemPosition + visibleItemCount == totalItemCount) {
                // It is cleared before the network check, so an offline attempt also needs a fresh
                // drag to retry.
                hasDragged = false
                val networkAvailable = NetworkUtils.isNetworkAvailable()
                if (networkAvailable) {
                    onLoadMore()
                } else {
                    NetworkUtils.showNoInternetToast()
                }
            }
        }
    }

    protected abstract fun onLoadMore()
}
