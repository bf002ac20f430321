/*
 * Gives a SplashActivity its AppRepository by writing the activity's repository field.
 */
package com.callator.ui.feature.splash;

import com.callator.repository.AppRepository;

public final class SplashActivityInjector {

    public static void bindPresenter(SplashActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
