/*
 * Assigns the passed AppRepository to an AboutUsActivity's repository field, replacing prior
 * values.
 */
package com.callator.ui.feature.profilemodule.aboutus;

import com.callator.repository.AppRepository;

public final class AboutUsActivityInjector {
  public static void inject(AboutUsActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
