/*
 * Sets an InviteRewardActivity's repository field to the given AppRepository, replacing prior
 * values.
 */
package com.callator.ui.feature.invite;

import com.callator.repository.AppRepository;

public final class InviteRewardActivityInjector {
  public static void inject(InviteRewardActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
