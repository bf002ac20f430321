/*
 * Gives a WriteReviewActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.reviewmodule.writereview;

import com.callator.repository.AppRepository;

public final class WriteReviewActivityInjector {

    public static void bindPresenter(WriteReviewActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
