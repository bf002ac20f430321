package com.callator.di.module;

import e.a.b_2;

import g.a.a;

import i.c_2;
import i.u;
import i.x;

/**
 * Supplies the HTTP client from NetworkModule. Each get fetches the logging interceptor, header
 * interceptor and cache from their providers, so one call builds one new client.
 */
public final class OkHttpClientFactory implements a {
    private final NetworkModule module;

    private final a<i.h0.a> loggingInterceptorProvider;

    private final a<u> headerInterceptorProvider;

    private final a<c_2> cacheProvider;

    public OkHttpClientFactory(NetworkModule module, a<i.h0.a> loggingInterceptorProvider,
                               a<u> headerInterceptorProvider, a<c_2> cacheProvider) {
        this.module = module;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.headerInterceptorProvider = headerInterceptorProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public x get() {
        return provideInstance(module, loggingInterceptorProvider,
                headerInterceptorProvider, cacheProvider);
    }

    public static OkHttpClientFactory create(NetworkModule module,
                                             a<i.h0.a> loggingInterceptorProvider, a<u> headerInterceptorProvider,
                                             a<c_2> cacheProvider) {
        return new OkHttpClientFactory(module, loggingInterceptorProvider, headerInterceptorProvider,
                cacheProvider);
    }

    /**
     * Arguments are evaluated left to right: logging interceptor, then header interceptor, then
     * cache. Reordering the parameters changes the lookup order.
     */
    public static x provideInstance(NetworkModule module,
                                    a<i.h0.a> loggingInterceptorProvider, a<u> headerInterceptorProvider,
                                    a<c_2> cacheProvider) {
        return proxyProvideOkHttpClient(module, loggingInterceptorProvider.get(),
                headerInterceptorProvider.get(), cacheProvider.get());
    }

    /**
     * This static form takes ready values and performs no provider lookups.
     */
    public static x proxyProvideOkHttpClient(NetworkModule instance,
                                             i.h0.a loggingInterceptor, u headerInterceptor, c_2 cache) {
        return b_2.c(instance.provideOkHttpClient(loggingInterceptor, headerInterceptor, cache), "Cannot return null from a non-@Nullable @Provides method");
    }
}
