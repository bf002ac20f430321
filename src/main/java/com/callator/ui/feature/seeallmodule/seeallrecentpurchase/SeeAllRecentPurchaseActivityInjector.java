/*
 * Gives a SeeAllRecentPurchaseActivity its shared AppRepository by assigning the activity's
 * repository field directly.
 */
package com.callator.ui.feature.seeallmodule.seeallrecentpurchase;

import com.callator.repository.AppRepository;

public final class SeeAllRecentPurchaseActivityInjector {

    public static void bindPresenter(SeeAllRecentPurchaseActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
