/*
 * Gives a ConnectionActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.profilemodule.connection;

import com.callator.repository.AppRepository;

public final class ConnectionActivityInjector {

    public static void bindPresenter(ConnectionActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
