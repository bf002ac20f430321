/*
 * Gives a ReviewCommentsActivity its AppRepository by assigning the activity's repository field
 * directly.
 */
package com.callator.ui.feature.reviewmodule.reviewcomments;

import com.callator.repository.AppRepository;

public final class ReviewCommentsActivityInjector {

    public static void bindPresenter(ReviewCommentsActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
