/*
 * Gives an OtherProfileActivity its AppRepository by assigning the activity's repository field
 * directly.
 */
package com.callator.ui.feature.profilemodule.otherprofile;

import com.callator.repository.AppRepository;

public final class OtherProfileActivityInjector {

    public static void bindPresenter(OtherProfileActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
