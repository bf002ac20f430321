/*
 * Assigns the given AppRepository to a BrandDetailActivity's repository field, replacing any prior
 * value.
 */
package com.callator.ui.feature.brandmodule.branddetail;

import com.callator.repository.AppRepository;

public final class BrandDetailActivityInjector {
  public static void inject(BrandDetailActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
