/*
 * Gives a MyBookmarkActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.profilemodule.mybookmark;

import com.callator.repository.AppRepository;

public final class MyBookmarkActivityInjector {

    public static void bindPresenter(MyBookmarkActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
