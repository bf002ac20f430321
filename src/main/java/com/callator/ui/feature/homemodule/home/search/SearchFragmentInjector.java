/*
 * Sets a SearchFragment's repository field to the passed AppRepository, replacing prior values.
 */
package com.callator.ui.feature.homemodule.home.search;

import com.callator.repository.AppRepository;

public final class SearchFragmentInjector {
  public static void inject(SearchFragment instance, AppRepository repository) {
    instance.repository = repository;
  }
}
