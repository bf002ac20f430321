/*
 * Gives a SeeAllCategoryActivity its AppRepository by assigning the activity's repository field
 * directly.
 */
package com.callator.ui.feature.seeallmodule.seeallcategory;

import com.callator.repository.AppRepository;

public final class SeeAllCategoryActivityInjector {

    public static void bindPresenter(SeeAllCategoryActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
