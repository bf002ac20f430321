/*
 * Gives a SuccessPostActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.reviewmodule.successpost;

import com.callator.repository.AppRepository;

public final class SuccessPostActivityInjector {

    public static void bindPresenter(SuccessPostActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
