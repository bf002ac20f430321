/*
 * Stores the given AppRepository in a SubCategoryDetailActivity's repository field, overwriting
 * whatever value it held.
 */
package com.callator.ui.feature.categorymodule.subcategorydetail;

import com.callator.repository.AppRepository;

public final class SubCategoryDetailActivityInjector {
  public static void inject(SubCategoryDetailActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
