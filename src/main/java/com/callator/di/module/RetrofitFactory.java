/*
 * Produces the Retrofit used for API calls. get resolves an OkHttpClient and a
 * MoshiConverterFactory, then NetworkModule.provideRetrofit builds a Retrofit on the module's
 * baseUrl with Gson and the given Moshi converter, and the result is null-checked. Nothing is
 * memoized, so each get builds a new Retrofit and asks okHttpClientProvider again.
 */
package com.callator.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public final class RetrofitFactory implements Provider<Retrofit> {
    private final NetworkModule module;

    private final Provider<OkHttpClient> okHttpClientProvider;

    private final Provider<MoshiConverterFactory> moshiConverterFactoryProvider;

    public RetrofitFactory(NetworkModule module, Provider<OkHttpClient> okHttpClientProvider,
                           Provider<MoshiConverterFactory> moshiConverterFactoryProvider) {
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
                                         Provider<OkHttpClient> okHttpClientProvider,
                                         Provider<MoshiConverterFactory> moshiConverterFactoryProvider) {
        return new RetrofitFactory(module, okHttpClientProvider, moshiConverterFactoryProvider);
    }

    public static Retrofit provideInstance(NetworkModule module,
                                           Provider<OkHttpClient> okHttpClientProvider,
                                           Provider<MoshiConverterFactory> moshiConverterFactoryProvider) {
        // The client is resolved before the converter factory. When OkHttpClientFactory is behind
        // okHttpClientProvider, that step in turn resolves the interceptors and the cache, so a
        // failure anywhere in that chain surfaces before the converter is requested.
        return proxyProvideRetrofit(module, okHttpClientProvider.get(),
                moshiConverterFactoryProvider.get());
    }

    public static Retrofit proxyProvideRetrofit(NetworkModule instance,
                                                OkHttpClient okHttpClient, MoshiConverterFactory converter) {
        return Preconditions.checkNotNull(instance.provideRetrofit(okHttpClient, converter), "Cannot return null from a non-@Nullable @Provides method");
    }
}
