package com.callator.ui.feature.homemodule.home.dashboard

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.feed.payload.TypedPayload
import com.callator.data.remote.listing.ShareData

/**
 * Contract the dashboard screen implements for loading, empty, error and content states.
 */
interface DashboardView {

    fun showCityPopup()
    fun setupButtons()
    fun hideLoading()
    fun setRefreshing(isRefresh: Boolean?)
    fun showEmptyState()
    fun showPopups(popupList: ArrayList<TypedPayload>)
    fun showCampaign(data: ShareData, campaignData: BrandCampaign)
    fun clearState()
    fun showSkeleton()
    fun reload()
    fun onPageResumed()
    fun scrollToPosition(position: Int)
    fun showError(errorMessage: String?)

}
