package com.callator.ui.feature.brandmodule.branddetail

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.response.detail.brand.cashback.CashbackPeriod
import com.callator.data.remote.listing.ShareData

/**
 * This is the screen contract. isFollowing is the only state the view exposes as a property
 * instead of receiving it through a call.
 */
interface BrandDetailView {
    fun showReviewList(periodSelectedData: CashbackPeriod)
    fun setPaging(showPaging: Boolean, totalPages: Int, currentPage: Int, isFetchMoreReviews: Boolean)
    fun showLoading()
    fun showMessage(message: String)
    fun setRefreshing(refreshing: Boolean)
    fun hideLoading()
    fun showEmptyState()

    fun onBackPressed2()

    fun showRetry()
    val isFollowing: Boolean

    fun showCampaign(shareData: ShareData, campaignResponse: BrandCampaign)
    fun showProgress()
    fun hideProgress()
    fun setFavorite(favorite: Boolean)
    fun showTitle(title: String?)
    fun refresh()
}
