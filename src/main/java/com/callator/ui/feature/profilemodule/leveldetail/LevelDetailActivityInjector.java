/*
 * Gives a LevelDetailActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.profilemodule.leveldetail;

import com.callator.repository.AppRepository;

public final class LevelDetailActivityInjector {

    public static void bindPresenter(LevelDetailActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
