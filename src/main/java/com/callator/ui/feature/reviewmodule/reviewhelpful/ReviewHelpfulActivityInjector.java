/*
 * Gives a ReviewHelpfulActivity its AppRepository by assigning the activity's repository field
 * directly.
 */
package com.callator.ui.feature.reviewmodule.reviewhelpful;

import com.callator.repository.AppRepository;

public final class ReviewHelpfulActivityInjector {

    public static void bindPresenter(ReviewHelpfulActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
