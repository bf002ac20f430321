/*
 * Callbacks through which ReviewPresenter pushes loading states, review pages, like and report
 * results, deletions and errors to the screen.
 */
package com.callator.ui.feature.seeallmodule.seeallreview

import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Rating

interface ReviewView {
    fun setupList()
    fun showRatingHeader(rating: Rating, brand: Brand)
    fun showReviewsLoading()
    fun hideReviewsLoading()
    fun showReviewsPage(lastPage: Int)
    fun onReviewDeleted()
    fun showDeleteLoading()
    fun hideDeleteLoading()
    /**
     * position is the row index that was handed to toggleHelpful.
     */
    fun showLikeStatus(liked: Boolean, likeCount: Int, position: Int)
    fun showReportSuccess(message: String, type: String)
    fun showError(message: String)
}
