package com.callator.ui.feature.seeallbrandcampaign

import android.view.LayoutInflater
import com.callator.databinding.ActivitySeeAllBrandCampaignBinding

/**
 * Passed to BaseActivity as the factory that builds this screen's view binding.
 */
object SeeAllBrandCampaignInflater : ((LayoutInflater) -> ActivitySeeAllBrandCampaignBinding) {
    override fun invoke(inflater: LayoutInflater): ActivitySeeAllBrandCampaignBinding {
        return ActivitySeeAllBrandCampaignBinding.inflate(inflater)
    }
}
