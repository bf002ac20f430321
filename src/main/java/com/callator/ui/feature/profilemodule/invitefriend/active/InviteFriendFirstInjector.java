/*
 * Gives an ActiveFriendsFragment its AppRepository by assigning the fragment's repository field
 * directly.
 */
package com.callator.ui.feature.profilemodule.invitefriend.active;

import com.callator.repository.AppRepository;

public final class InviteFriendFirstInjector {

    public static void bindViewModel(ActiveFriendsFragment target, AppRepository repository) {
        target.repository = repository;
    }
}
