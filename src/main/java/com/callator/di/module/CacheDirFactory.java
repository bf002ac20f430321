/*
 * Supplies the OkHttp cache directory as a javax.inject Provider. get passes through
 * provideInstance, which pulls a Context from contextProvider, and proxyProvideCacheDir then hands
 * that Context to NetworkModule.provideCacheDir. No result is kept, so each get asks the module
 * again.
 */
package com.callator.di.module;

import android.content.Context;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import java.io.File;

public final class CacheDirFactory implements Provider<File> {
    private final NetworkModule module;

    private final Provider<Context> contextProvider;

    public CacheDirFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public File get() {
        return provideInstance(module, contextProvider);
    }

    public static CacheDirFactory create(NetworkModule module,
                                         Provider<Context> contextProvider) {
        return new CacheDirFactory(module, contextProvider);
    }

    public static File provideInstance(NetworkModule module,
                                       Provider<Context> contextProvider) {
        return proxyProvideCacheDir(module, contextProvider.get());
    }

    public static File proxyProvideCacheDir(NetworkModule instance, Context context) {
        // Dagger's checkNotNull throws a NullPointerException carrying this message when the
        // module returns null.
        return Preconditions.checkNotNull(instance.provideCacheDir(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
