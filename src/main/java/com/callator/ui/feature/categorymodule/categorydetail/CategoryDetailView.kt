package com.callator.ui.feature.categorymodule.categorydetail

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData

/**
 * Screen callbacks for list setup, loaders, errors, sections, campaign info, opening a campaign
 * and paging.
 */
interface CategoryDetailView {

    fun setupList()

    fun hideLoader()

    fun onBackPressed()

    fun showError(error: String)

    fun showSections()

    fun showCampaignInfo(title: String, subTitle: String, imageUrl: String)

    fun openCampaign(shareData: ShareData, brandCampaign: BrandCampaign)

    fun showPage(lastPage: Int)

    fun showMagicLoader()

    fun hideMagicLoader()
    fun reload(isForRetry: Boolean)
    fun showLoader()
}
