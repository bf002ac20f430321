/*
 * Sets a CashbackAnimationActivity's repository field to the given AppRepository, replacing any
 * previous value.
 */
package com.callator.ui.feature.cashbackanimation;

import com.callator.repository.AppRepository;

public final class CashbackAnimationActivityInjector {
  public static void inject(CashbackAnimationActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
