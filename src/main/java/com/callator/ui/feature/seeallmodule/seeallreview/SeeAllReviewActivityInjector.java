/*
 * Gives a SeeAllReviewActivity its AppRepository by assigning the activity's repository field
 * directly.
 */
package com.callator.ui.feature.seeallmodule.seeallreview;

import com.callator.repository.AppRepository;

public final class SeeAllReviewActivityInjector {

    public static void bindPresenter(SeeAllReviewActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
