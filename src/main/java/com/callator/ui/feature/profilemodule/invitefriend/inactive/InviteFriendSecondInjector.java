/*
 * Gives a ReferralListingFragment its AppRepository by assigning the fragment's repository field
 * directly.
 */
package com.callator.ui.feature.profilemodule.invitefriend.inactive;

import com.callator.repository.AppRepository;

public final class InviteFriendSecondInjector {

    public static void bindViewModel(ReferralListingFragment target, AppRepository repository) {
        target.repository = repository;
    }
}
