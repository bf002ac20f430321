/*
 * Sets a SelectCityActivity's repository field to the supplied AppRepository, overwriting any
 * prior value.
 */
package com.callator.ui.feature.loginmodule.selectcity;

import com.callator.repository.AppRepository;

public final class SelectCityActivityInjector {
  public static void inject(SelectCityActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
