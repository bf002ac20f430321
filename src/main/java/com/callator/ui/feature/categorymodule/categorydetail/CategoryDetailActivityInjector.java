/*
 * Assigns the supplied AppRepository to a CategoryDetailActivity's repository field; any earlier
 * value is replaced.
 */
package com.callator.ui.feature.categorymodule.categorydetail;

import com.callator.repository.AppRepository;

public final class CategoryDetailActivityInjector {
  public static void inject(CategoryDetailActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
