/*
 * Stores the given AppRepository in a SelectCityManualActivity's repository field, replacing
 * whatever value it held before.
 */
package com.callator.ui.feature.loginmodule.selectcitymanual;

import com.callator.repository.AppRepository;

public final class SelectCityManualActivityInjector {
  public static void inject(SelectCityManualActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
