package com.callator.di.module;

import e.a.b_2;

import g.a.a;

import i.x;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Supplies Retrofit from NetworkModule. Each get fetches a client and a Moshi converter factory
 * from their providers and builds a new Retrofit on the module's base URL.
 */
public final class RetrofitFactory implements a {
    private final NetworkModule module;

    private final a<x> okHttpClientProvider;

    private final a<MoshiConverterFactory> moshiConverterFactoryProvider;

    public RetrofitFactory(NetworkModule module, a<x> okHttpClientProvider,
                           a<MoshiConverterFactory> moshiConverterFactoryProvider) {
        this.module = module;
        this.okHttpClientProvider = okHttpClientProvider;
        this.moshiConverterFactoryProvider = moshiConverterFactoryProvider;
    }

    @Override
    public Retrofit get() {
        return provideInstance(module, okHttpClientProvider,
                moshiConverterFactoryProvider);
    }

    public static RetrofitFactory create(NetworkModule module,
                                         a<x> okHttpClientProvider,
                                         a<MoshiConverterFactory> moshiConverterFactoryProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, moshiConverterFactoryProvider);
    }

    /**
     * The client is fetched before the converter factory because arguments are evaluated left to
     * right.
     */
    public static Retrofit provideInstance(NetworkModule module,
                                           a<x> okHttpClientProvider,
                                           a<MoshiConverterFactory> moshiConverterFactoryProvider) {
        return proxyProvideRetrofit(module, okHttpClientProvider.get(),
                moshiConverterFactoryProvider.get());
    }

    /**
     * Takes ready values, so callers can pass their own client and converter without any
     * providers.
     */
    public static Retrofit proxyProvideRetrofit(NetworkModule instance,
                                                x okHttpClient, MoshiConverterFactory converter) {
        return b_2.c(instance.provideRetrofit(okHttpClient, converter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
