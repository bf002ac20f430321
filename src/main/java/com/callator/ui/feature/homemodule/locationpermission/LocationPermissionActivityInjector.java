/*
 * Assigns the given AppRepository to a LocationPermissionActivity's repository field, overwriting
 * any value set earlier.
 */
package com.callator.ui.feature.homemodule.locationpermission;

import com.callator.repository.AppRepository;

public final class LocationPermissionActivityInjector {
  public static void inject(LocationPermissionActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
