/*
 * Stores the supplied AppRepository in a WalletFragment's repository field, replacing prior
 * values.
 */
package com.callator.ui.feature.homemodule.home.wallet;

import com.callator.repository.AppRepository;

public final class WalletFragmentInjector {
  public static void inject(WalletFragment instance, AppRepository repository) {
    instance.repository = repository;
  }
}
