/*
 * Screen callbacks that ReviewCommentsPresenter calls from its request results. showProgress and
 * hideProgress go with review and comment-page loading, and showLoading and hideLoading go with
 * posting and deleting. Position arguments name the list row the presenter received from its
 * caller.
 */
package com.callator.ui.feature.reviewmodule.reviewcomments

import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Comments
import com.callator.data.model.review.Review
import com.callator.data.remote.response.detail.brand.cashback.CashbackPeriod

interface ReviewCommentsView {
    fun initViews()
    fun setupCommentsList()
    fun refreshComments()
    fun showProgress()
    fun onCommentDeleted(message: String, position: Int)
    fun showReportSuccess(message: String, type: String)
    fun hideProgress()
    fun showError(message: String)
    fun updateLikeStatus(liked: Boolean, count: Int)
    fun updateCommentsPage(page: Int)
    fun showBrandAndReview(brand: Brand, review: Review)
    fun showLoading()
    fun hideLoading()
    fun onCommentPosted(comment: Comments)
    fun showSpecialBrandsDetail(cashbackPeriod: CashbackPeriod)
    fun showReviewContent()
    fun updateHelpfulVote(isHelpful: Boolean, helpfulCount: Int, position: Int)
    fun onReviewDeleted()
}
