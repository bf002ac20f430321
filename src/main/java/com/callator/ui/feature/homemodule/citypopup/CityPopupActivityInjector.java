/*
 * Assigns the passed AppRepository to a CityPopupActivity's repository field, overwriting any
 * earlier value.
 */
package com.callator.ui.feature.homemodule.citypopup;

import com.callator.repository.AppRepository;

public final class CityPopupActivityInjector {
  public static void inject(CityPopupActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
