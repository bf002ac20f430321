package com.callator.ui.feature.seeallmodule.seeallbrandcampaign

import com.callator.data.model.BrandCampaign
import com.callator.data.remote.listing.ShareData

/**
 * Progress is shown and hidden by separate calls, so each showProgress needs a matching
 * hideProgress.
 */
interface SeeAllBrandCampaignView {
        /**
         * display progress bar
         */
        fun showProgress()

        /**
         * hide progress bar
         */
        fun hideProgress()


        fun showEmptyState()

        fun showError(msg: String)

        /**
         * display content
         */
        fun showContent()

        fun showMessage(msg: String)

        fun showCampaign(shareData: ShareData, campaign: BrandCampaign)

        fun showRetry()

        fun showNoConnection()

        fun setPageCount(currentPage: Int)
    }
