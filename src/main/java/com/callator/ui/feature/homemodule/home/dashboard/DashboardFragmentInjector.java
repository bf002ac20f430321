/*
 * Stores the given AppRepository in a DashboardFragment's repository field, replacing any earlier
 * value.
 */
package com.callator.ui.feature.homemodule.home.dashboard;

import com.callator.repository.AppRepository;

public final class DashboardFragmentInjector {
  public static void inject(DashboardFragment instance, AppRepository repository) {
    instance.repository = repository;
  }
}
