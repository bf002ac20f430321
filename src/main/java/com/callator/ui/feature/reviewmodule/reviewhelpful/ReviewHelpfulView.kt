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
     * Applies a vote result to the row last voted on.
     */
    fun updateHelpful(isHelpful: Boolean, helpfulCount: Int)
}
