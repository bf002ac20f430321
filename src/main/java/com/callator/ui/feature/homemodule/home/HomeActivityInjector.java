/*
 * Sets a HomeActivity's repository field to the given AppRepository instance, replacing prior
 * values.
 */
package com.callator.ui.feature.homemodule.home;

import com.callator.repository.AppRepository;

public final class HomeActivityInjector {
  public static void inject(HomeActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
