/*
 * Gives a SeeAllBrandCampaignActivity its AppRepository by assigning the activity's repository
 * field directly.
 */
package com.callator.ui.feature.seeallmodule.seeallbrandcampaign;

import com.callator.repository.AppRepository;

public final class SeeAllBrandCampaignActivityInjector {

    public static void bindPresenter(SeeAllBrandCampaignActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
