/*
 * Turns ApiModule.provideCallaTorApi into a Provider. get delegates to provideInstance, which
 * resolves the Retrofit, and proxyProvideCallaTorApi then calls the module and throws
 * NullPointerException if the result is null. The static create and provideInstance let callers
 * use the same chain with or without a factory object.
 */
package com.callator.di.module;

import com.callator.data.remote.CallaTorApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Supplies CallaTorApi from ApiModule, taking the Retrofit instance from retrofitProvider on every
 * get call.
 */
public final class CallaTorApiFactory implements Provider<CallaTorApi> {
    private final ApiModule module;

    private final Provider<Retrofit> retrofitProvider;

    public CallaTorApiFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CallaTorApi get() {
        return provideInstance(module, retrofitProvider);
    }

    public static CallaTorApiFactory create(ApiModule module,
                                           Provider<Retrofit> retrofitProvider) {
        return new CallaTorApiFactory(module, retrofitProvider);
    }

    public static CallaTorApi provideInstance(ApiModule module,
                                             Provider<Retrofit> retrofitProvider) {
        return proxyProvideCallaTorApi(module, retrofitProvider.get());
    }

    public static CallaTorApi proxyProvideCallaTorApi(ApiModule instance,
                                                    Retrofit retrofit) {
        // A null retrofit fails inside ApiModule with a NullPointerException before this check is
        // reached, because the module calls create on it directly.
        return Preconditions.checkNotNull(instance.provideCallaTorApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
