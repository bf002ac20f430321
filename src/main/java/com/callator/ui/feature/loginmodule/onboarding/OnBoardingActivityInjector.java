/*
 * Stores the passed AppRepository in an OnBoardingActivity's repository field, replacing any
 * earlier value.
 */
package com.callator.ui.feature.loginmodule.onboarding;

import com.callator.repository.AppRepository;

public final class OnBoardingActivityInjector {
  public static void inject(OnBoardingActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
