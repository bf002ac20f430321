/*
 * Lists the calls a brand-campaign presenter can make on its screen: list setup, progress and
 * loader toggles, errors, the title, showing one campaign with its share data, and the page count.
 */
package com.callator.ui.feature.seeallmodule.seeallbrandcampaign

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData

interface SeeAllBrandCampaignView {
        /**
         * build the list adapter and paging scroll listener
         */
        fun setupList()

        /**
         * hide progress bar
         */
        fun hideProgress()


        fun showProgress()

        fun showError(msg: String)

        /**
         * display content
         */
        fun showContent()

        fun setActionBarTitle(title: String)

        fun showCampaign(shareData: ShareData, campaign: BrandCampaign)

        fun showMagicLoader()

        fun hideMagicLoader()

        fun setPageCount(lastPage: Int)
    }
