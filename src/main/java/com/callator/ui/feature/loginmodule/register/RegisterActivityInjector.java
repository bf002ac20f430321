/*
 * Assigns the given AppRepository to a RegisterActivity's repository field, overwriting prior
 * values.
 */
package com.callator.ui.feature.loginmodule.register;

import com.callator.repository.AppRepository;

public final class RegisterActivityInjector {
  public static void inject(RegisterActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
