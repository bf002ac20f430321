/*
 * Assigns the given AppRepository to the listener service's repository field, replacing any
 * earlier value.
 */
package com.callator.push.firebase;

import com.callator.repository.AppRepository;

public final class FirebaseServiceInjector {
    public static void inject(MyInstanceIDListenerService instance, AppRepository repository) {
        instance.repository = repository;
    }
}
