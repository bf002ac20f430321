package com.callator.ui.feature.seeallmodule.seeallspecialbrands

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData

/**
 * Screen callbacks covering loading, content, empty and error states, plus brand info, campaigns,
 * refresh and paging.
 */
interface SpecialBrandsView {
    fun showLoading()
    fun hideLoading()
    fun showContent()
    fun showEmpty()
    fun showError(message: String)
    fun onBack()
    fun onRetry()
    fun showBrandInfo(title: String?, mpgTitle: String?, imagePath: String?, timerEnd: String?, backgroundColor: String?, expiryText: String?)
    fun showCampaign(shareData: ShareData, brandCampaign: BrandCampaign)
    fun setRefreshing(refreshing: Boolean?)
    fun showPage(index: Int)
}
