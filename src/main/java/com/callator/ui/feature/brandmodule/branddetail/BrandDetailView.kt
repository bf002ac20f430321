/*
 * Declares the calls the brand detail screen offers: showing cashback periods, campaigns and
 * messages, switching loaders and progress on and off, and updating or reloading the review list.
 */
package com.callator.ui.feature.brandmodule.branddetail

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.response.detail.brand.cashback.CashbackPeriod
import com.callator.data.remote.listing.ShareData

/**
 * This is the screen contract. isRated is the only state the presenter asks the view for.
 */
interface BrandDetailView {
    fun showSpecialBrandsDetail(specialBrandsDetail: CashbackPeriod)
    /**
     * position is the adapter row to redraw with the new helpful state and count.
     */
    fun updateHelpful(isHelpful: Boolean, helpfulCount: Int, position: Int, isMyReview: Boolean)
    fun setupAdapter()
    fun showMessage(message: String)
    fun reloadBrand(refreshing: Boolean)
    fun setupList()
    fun refreshList()

    fun hideLoader()

    fun showLoader()
    /**
     * Returns a value to the caller instead of only drawing.
     */
    fun isRated(): Boolean

    fun showCampaign(shareData: ShareData, campaignResponse: BrandCampaign)
    fun showProgress()
    fun hideProgress()
    fun setFavorite(favorite: Boolean)
    fun showSnackbar(message: String)
    fun updateSpecialBrandsBanner()
    fun refresh()
}
