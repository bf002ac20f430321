/*
 * Gives a SeeAllSpecialBrandsActivity its AppRepository by assigning the activity's repository
 * field directly.
 */
package com.callator.ui.feature.seeallmodule.seeallspecialbrands;

import com.callator.repository.AppRepository;

public final class SeeAllSpecialBrandsActivityInjector {

    public static void bindPresenter(SeeAllSpecialBrandsActivity target, AppRepository repository) {
        target.repository = repository;
    }
}
