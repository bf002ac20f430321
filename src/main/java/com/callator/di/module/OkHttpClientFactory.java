/*
 * Builds the OkHttpClient by resolving a logging interceptor, a header interceptor and a Cache
 * from their providers and passing them to NetworkModule.provideOkHttpClient, whose result is
 * null-checked. get, create and the static provideInstance all lead to the same
 * proxyProvideOkHttpClient call. Nothing is stored between calls, so each get produces a new
 * client and asks every upstream provider again. When CacheFactory is behind cacheProvider, this
 * means a new Cache object over the same directory.
 */
package com.callator.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Provider<OkHttpClient> {
    private final NetworkModule module;

    private final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;

    private final Provider<Interceptor> headerInterceptorProvider;

    private final Provider<Cache> cacheProvider;

    public OkHttpClientFactory(NetworkModule module, Provider<HttpLoggingInterceptor> loggingInterceptorProvider,
                               Provider<Interceptor> headerInterceptorProvider, Provider<Cache> cacheProvider) {
        this.module = module;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public OkHttpClient get() {
        return provideInstance(module, loggingInterceptorProvider,
                headerInterceptorProvider, cacheProvider);
    }

    public static OkHttpClientFactory create(NetworkModule module,
                                             Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Interceptor> headerInterceptorProvider,
                                             Provider<Cache> cacheProvider) {
        return new OkHttpClientFactory(module, loggingInterceptorProvider, headerInterceptorProvider,
                cacheProvider);
    }

    public static OkHttpClient provideInstance(NetworkModule module,
                                    Provider<HttpLoggingInterceptor> loggingInterceptorProvider, Provider<Interceptor> headerInterceptorProvider,
                                    Provider<Cache> cacheProvider) {
        // Arguments are evaluated left to right: logging interceptor, then header interceptor,
        // then cache. An exception from an earlier provider stops the later ones from being asked.
        return proxyProvideOkHttpClient(module, loggingInterceptorProvider.get(),
                headerInterceptorProvider.get(), cacheProvider.get());
    }

    public static OkHttpClient proxyProvideOkHttpClient(NetworkModule instance,
                                             HttpLoggingInterceptor loggingInterceptor, Interceptor headerInterceptor, Cache cache) {
        return Preconditions.checkNotNull(instance.provideOkHttpClient(loggingInterceptor, headerInterceptor, cache), "Cannot return null from a non-@Nullable @Provides method");
    }
}
