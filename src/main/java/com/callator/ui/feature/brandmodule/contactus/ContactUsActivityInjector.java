/*
 * Stores the passed AppRepository in a ContactUsActivity's repository field, overwriting any
 * earlier value.
 */
package com.callator.ui.feature.brandmodule.contactus;

import com.callator.repository.AppRepository;

public final class ContactUsActivityInjector {
  public static void inject(ContactUsActivity instance, AppRepository repository) {
    instance.repository = repository;
  }
}
