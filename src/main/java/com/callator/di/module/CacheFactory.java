package com.callator.di.module;

import e.a.b_2;

import g.a.a;

import i.c_2;

import java.io.File;

/**
 * Supplies the cache object from NetworkModule. The directory is taken from cacheDirProvider on
 * every get, and nothing is stored between calls.
 */
public final class CacheFactory implements a {
    private final NetworkModule module;

    private final a<File> cacheDirProvider;

    public CacheFactory(NetworkModule module, a<File> cacheDirProvider) {
        this.module = module;
        this.cacheDirProvider = cacheDirProvider;
    }

    @Override
    public c_2 get() {
        return provideInstance(module, cacheDirProvider);
    }

    public static CacheFactory create(NetworkModule module,
                                      a<File> cacheDirProvider) {
        return new CacheFactory(module, cacheDirProvider);
    }

    /**
     * The directory lookup happens on each call, before createHttpCache receives it.
     */
    public static c_2 provideInstance(NetworkModule module,
                                      a<File> cacheDirProvider) {
        return proxyProvideCache(module, cacheDirProvider.get());
    }

    public static c_2 proxyProvideCache(NetworkModule instance, File cacheDir) {
        return b_2.c(instance.createHttpCache(cacheDir), "Cannot return null from a non-@Nullable @Provides method");
    }
}
