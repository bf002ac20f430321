/*
 * Callbacks through which the presenter drives the referral list: progress, errors, page count,
 * loaded data and seen marks.
 */
package com.callator.ui.feature.profilemodule.invitefriend.inactive

interface ReferralListingView {
    fun setupRecyclerView()
    fun hideProgress()
    fun showProgress()
    fun showError(message: String)
    fun setTotalPages(totalPages: Int)
    fun onDataLoaded()
    fun markItemSeen(position: Int)
    fun markAllItemsSeen()
}
