/*
 * Gives a SeeAllCollectionActivity its AppRepository by assigning the activity's repository field
 * directly.
 */
package com.callator.ui.feature.seeallmodule.seeallcollection;

import com.callator.repository.AppRepository;

public final class SeeAllCollectionActivityInjector {

    public static void bindPresenter(SeeAllCollectionActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
