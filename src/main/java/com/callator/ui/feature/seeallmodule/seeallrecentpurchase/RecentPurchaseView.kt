package com.callator.ui.feature.seeallmodule.seeallrecentpurchase

interface RecentPurchaseView {

    /**
     * Sets up the list, loading further pages on scroll and reloading on pull to refresh
     */
    fun initRecyclerView()

    /**
     * Shows the loading indicator while data is being fetched
     */
    fun showLoading()

    /**
     * Hides the loading indicator once data is fetched
     */
    fun hideLoading()

    /**
     * Called after each successful page with the response's last page number, which bounds paging.
     */
    fun setTotalPages(lastPage: Int)
}
