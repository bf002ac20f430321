package com.callator.di.module;

import android.content.Context;

import e.a.b_2;

import g.a.a;

import java.io.File;

/**
 * Supplies the cache directory from NetworkModule. Each get asks contextProvider for a Context and
 * calls provideCacheDir again.
 */
public final class CacheDirFactory implements a {
    private final NetworkModule module;

    private final a<Context> contextProvider;

    public CacheDirFactory(NetworkModule module, a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public File get() {
        return provideInstance(module, contextProvider);
    }

    public static CacheDirFactory create(NetworkModule module,
                                         a<Context> contextProvider) {
        return new CacheDirFactory(module, contextProvider);
    }

    /**
     * The Context is fetched anew on every call. provideCacheDir tolerates repeats because the
     * directory may already exist.
     */
    public static File provideInstance(NetworkModule module,
                                       a<Context> contextProvider) {
        return proxyProvideCacheDir(module, contextProvider.get());
    }

    public static File proxyProvideCacheDir(NetworkModule instance, Context context) {
        return b_2.c(instance.provideCacheDir(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
