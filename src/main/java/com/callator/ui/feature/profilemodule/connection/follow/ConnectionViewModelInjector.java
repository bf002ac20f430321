/*
 * Gives a ConnectionListFragment its AppRepository by assigning the fragment's repository field
 * directly.
 */
package com.callator.ui.feature.profilemodule.connection.follow;

import com.callator.repository.AppRepository;

public final class ConnectionViewModelInjector {

    public static void bindViewModel(ConnectionListFragment target, AppRepository repository) {
        target.repository = repository;
    }
}
