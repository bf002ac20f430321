package com.callator.ui.feature.categorymodule.categorydetail

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData

/**
 * Screen callbacks for progress, errors, retry, campaign info, opening a campaign, paging and
 * empty state.
 */
interface CategoryDetailView {

    fun showProgress()

    fun hideProgress()

    fun onBackPressed()

    fun showError(error: String)

    fun onRetry()

    fun showCampaignInfo(cashback: String, title: String, summery: String)

    fun openCampaign(shareData: ShareData, brandCampaign: BrandCampaign)

    fun showPage(position: Int)

    fun showEmptyState()

    fun hideEmptyState()
    fun reload(isForRetry: Boolean)
    fun showLoader()
}
