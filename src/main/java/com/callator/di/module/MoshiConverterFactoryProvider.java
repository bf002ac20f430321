/*
 * Supplies a MoshiConverterFactory from NetworkModule. get goes through provideInstance and
 * proxyProvideMoshiConverterFactory, and fails with NullPointerException if the module returns
 * null.
 */
package com.callator.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.converter.moshi.MoshiConverterFactory;

public final class MoshiConverterFactoryProvider implements Provider<MoshiConverterFactory> {
    private final NetworkModule module;

    public MoshiConverterFactoryProvider(NetworkModule module) {
        this.module = module;
    }

    @Override
    public MoshiConverterFactory get() {
        return provideInstance(module);
    }

    public static MoshiConverterFactoryProvider create(NetworkModule module) {
        return new MoshiConverterFactoryProvider(module);
    }

    public static MoshiConverterFactory provideInstance(NetworkModule module) {
        return proxyProvideMoshiConverterFactory(module);
    }

    public static MoshiConverterFactory proxyProvideMoshiConverterFactory(NetworkModule instance) {
        // The module calls MoshiConverterFactory.create with no Moshi argument, so each get
        // returns a new factory with a default Moshi, which RetrofitFactory passes into
        // provideRetrofit.
        return Preconditions.checkNotNull(instance.provideMoshiConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
