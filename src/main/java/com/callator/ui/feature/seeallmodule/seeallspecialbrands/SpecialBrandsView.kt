package com.callator.ui.feature.seeallmodule.seeallspecialbrands

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData

/**
 * Screen callbacks covering list setup, loading and error states, plus brand info, campaigns,
 * refresh and paging.
 */
interface SpecialBrandsView {
    fun setupList()
    fun hideLoading()
    fun showMagicLoader()
    fun showLoading()
    fun showError(message: String)
    fun hideMagicLoader()
    fun showSections()
    fun showBrandInfo(title: String?, mpgTitle: String?, imagePath: String?, timerEnd: String?, backgroundColor: String?, expiryText: String?)
    fun showCampaign(shareData: ShareData, brandCampaign: BrandCampaign)
    fun setRefreshing(refreshing: Boolean?)
    fun showPage(lastPage: Int)
}
