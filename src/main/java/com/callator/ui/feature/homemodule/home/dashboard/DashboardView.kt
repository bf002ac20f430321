/*
 * Callbacks a dashboard screen implements so its controller can set up buttons and the list,
 * switch between loaders, content and errors, show popups and campaigns, and refresh single items.
 */
package com.callator.ui.feature.homemodule.home.dashboard

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.feed.payload.TypedPayload
import com.callator.data.remote.listing.ShareData

interface DashboardView {

    fun showCityPopup()
    fun setupButtons()
    fun setupList()
    fun setRefreshing(isRefresh: Boolean?)
    fun hideLoader()
    fun showPopups(popupList: ArrayList<TypedPayload>)
    fun showCampaign(data: ShareData, campaignData: BrandCampaign)
    fun hideMagicLoader()
    fun showContent()
    fun showLoader()
    fun showMagicLoader()
    fun notifyItemChanged(position: Int)
    fun showError(errorMessage: String?)

}
