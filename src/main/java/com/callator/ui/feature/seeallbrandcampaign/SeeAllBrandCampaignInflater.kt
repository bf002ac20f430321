/*
 * Inflates SeeAllBrandCampaignBinding from a given LayoutInflater, as the function object
 * BaseActivity receives for creating this screen's binding.
 */
package com.callator.ui.feature.seeallbrandcampaign

import android.view.LayoutInflater
import com.callator.binding.SeeAllBrandCampaignBinding

object SeeAllBrandCampaignInflater : ((LayoutInflater) -> SeeAllBrandCampaignBinding) {
    override fun invoke(inflater: LayoutInflater): SeeAllBrandCampaignBinding {
        return SeeAllBrandCampaignBinding.inflate(inflater)
    }
}
