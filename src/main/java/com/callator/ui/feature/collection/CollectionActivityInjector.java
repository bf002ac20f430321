/*
 * Sets a CollectionActivity's repository field to the given AppRepository, replacing prior values.
 */
package com.callator.ui.feature.collection;

import com.callator.repository.AppRepository;

public final class CollectionActivityInjector {
  public static void inject(CollectionActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
