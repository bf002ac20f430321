/*
 * Declares the callbacks a review screen gives its presenter for list setup, progress, refresh,
 * paging totals, helpful toggles, deletions and messages.
 */
package com.callator.ui.feature.profilemodule.myreview

interface MyReviewView {

    fun setTitle(title: String)

    fun updateReviewHelpful(helpful: Boolean, helpfulCount: Int, position: Int, flag: Boolean)

    fun setupList()

    fun hideProgress()

    fun showProgress()

    fun setTotalPages(totalPages: Int)

    fun stopRefreshing()

    fun onReviewDeleted(message: String)

    fun showLoadError(localizedMessage: String)

    fun showMessage(message: String)

}
