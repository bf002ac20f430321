/*
 * Gives an EditProfileActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.profilemodule.editprofile;

import com.callator.repository.AppRepository;

public final class EditProfileActivityInjector {

    public static void bindPresenter(EditProfileActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
