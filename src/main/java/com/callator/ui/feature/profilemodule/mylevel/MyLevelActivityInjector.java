/*
 * Gives a MyLevelActivity its AppRepository by writing the activity's repository field directly.
 */
package com.callator.ui.feature.profilemodule.mylevel;

import com.callator.repository.AppRepository;

public final class MyLevelActivityInjector {

    public static void bindPresenter(MyLevelActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
