/*
 * Keeps the Context given at construction and returns that same object from every provideContext
 * call.
 */
package com.callator.di.module;

import android.content.Context;

public class AppContextModule {

    private final Context c;


    public AppContextModule(Context c) {
        this.c = c;
    }

    Context provideContext() {
        return c;
    }
}
