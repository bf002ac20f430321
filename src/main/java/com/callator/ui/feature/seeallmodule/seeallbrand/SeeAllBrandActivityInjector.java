/*
 * Gives a SeeAllBrandActivity its AppRepository by writing the activity's repository field
 * directly.
 */
package com.callator.ui.feature.seeallmodule.seeallbrand;

import com.callator.repository.AppRepository;

public final class SeeAllBrandActivityInjector {

    public static void bindPresenter(SeeAllBrandActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
