/*
 * Gives a MyReviewActivity its AppRepository by writing the activity's repository field directly.
 */
package com.callator.ui.feature.profilemodule.myreview;

import com.callator.repository.AppRepository;

public final class MyReviewActivityInjector {

    public static void bindPresenter(MyReviewActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
