package com.callator.ui.feature.reviewmodule.reviewhelpful

/** Callbacks of the helpful listing screen. */
interface ReviewHelpfulView {
    fun setupList()
    fun showProgress()
    fun hideProgress()
    fun showError(error: String)
    fun setTotalPages(totalPages: Int)
    fun notifyDataChanged()
    /**
     * Applies a follow result to the row last tapped.
     */
    fun onFollowUpdated(following: Boolean, count: Int)
}
