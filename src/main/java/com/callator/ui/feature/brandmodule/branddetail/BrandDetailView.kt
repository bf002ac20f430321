package com.callator.ui.feature.brandmodule.branddetail

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.response.detail.brand.cashback.CashbackPeriod
import com.callator.data.remote.listing.ShareData

/**
 * This is the screen contract. isFollowing is the only state the presenter asks the view for.
 */
interface BrandDetailView {
    fun showReviewList(periodSelectedData: CashbackPeriod)
    fun updateHelpful(isHelpful: Boolean, helpfulCount: Int, position: Int, isMyReview: Boolean)
    fun showLoading()
    fun showMessage(message: String)
    fun setRefreshing(refreshing: Boolean)
    fun hideLoading()
    fun showEmptyState()

    fun hideLoader()

    fun showRetry()
    fun isFollowing(): Boolean

    fun showCampaign(shareData: ShareData, campaignResponse: BrandCampaign)
    fun showProgress()
    fun hideProgress()
    fun setFavorite(favorite: Boolean)
    fun showTitle(title: String)
    fun updateSpecialBrandsBanner()
    fun refresh()
}
