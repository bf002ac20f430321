/*
 * Supplies the OkHttp Cache. Each get takes a directory from cacheDirProvider, passes it to
 * NetworkModule.createHttpCache and rejects a null result. Nothing is cached here, so every get
 * call builds a new Cache object over that directory.
 */
package com.callator.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

import java.io.File;

public final class CacheFactory implements Provider<Cache> {
    private final NetworkModule module;

    private final Provider<File> cacheDirProvider;

    public CacheFactory(NetworkModule module, Provider<File> cacheDirProvider) {
        this.module = module;
        this.cacheDirProvider = cacheDirProvider;
    }

    @Override
    public Cache get() {
        return provideInstance(module, cacheDirProvider);
    }

    public static CacheFactory create(NetworkModule module,
                                      Provider<File> cacheDirProvider) {
        return new CacheFactory(module, cacheDirProvider);
    }

    public static Cache provideInstance(NetworkModule module,
                                      Provider<File> cacheDirProvider) {
        // The directory is fetched on every call, so when CacheDirFactory is behind
        // cacheDirProvider the Context is also read again each time.
        return proxyProvideCache(module, cacheDirProvider.get());
    }

    public static Cache proxyProvideCache(NetworkModule instance, File cacheDir) {
        return Preconditions.checkNotNull(instance.createHttpCache(cacheDir), "Cannot return null from a non-@Nullable @Provides method");
    }
}
