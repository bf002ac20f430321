/*
 * Gives a MyProfileActivity its AppRepository by writing the activity's repository field directly.
 */
package com.callator.ui.feature.profilemodule.myprofile;

import com.callator.repository.AppRepository;

public final class MyProfileActivityInjector {

    public static void bindPresenter(MyProfileActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
