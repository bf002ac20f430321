/*
 * Exposes AppContextModule's stored Context as a Provider: get runs provideInstance and
 * proxyProvideContext, which return the module's Context after a null check.
 */
package com.callator.di.module;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ContextFactory implements Provider<Context> {
    private final AppContextModule module;

    public ContextFactory(AppContextModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideInstance(module);
    }

    public static ContextFactory create(AppContextModule module) {
        return new ContextFactory(module);
    }

    public static Context provideInstance(AppContextModule module) {
        return proxyProvideContext(module);
    }

    public static Context proxyProvideContext(AppContextModule instance) {
        // The module returns one held field, so every get yields the same Context, and a null
        // passed to the module's constructor fails here.
        return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
