/*
 * Assigns the given AppRepository to a WallFragment's repository field, overwriting prior values.
 */
package com.callator.ui.feature.homemodule.home.review;

import com.callator.repository.AppRepository;

public final class WallFragmentInjector {
  public static void inject(WallFragment instance, AppRepository repository) {
    instance.repository = repository;
  }
}
