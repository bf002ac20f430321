package com.callator.di.module;

import com.callator.data.remote.CallaTorApi;

import e.a.b_2;

import g.a.a;

import retrofit2.Retrofit;

/**
 * Supplies CallaTorApi from ApiModule, taking the Retrofit instance from retrofitProvider on every
 * get call.
 */
public final class CallaTorApiFactory implements a {
    private final ApiModule module;

    private final a<Retrofit> retrofitProvider;

    public CallaTorApiFactory(ApiModule module, a<Retrofit> retrofitProvider) {
        this.module = module;
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public CallaTorApi get() {
        return provideInstance(module, retrofitProvider);
    }

    public static CallaTorApiFactory create(ApiModule module,
                                           a<Retrofit> retrofitProvider) {
        return new CallaTorApiFactory(module, retrofitProvider);
    }

    /**
     * Nothing is cached here. Each call asks retrofitProvider for a value, then passes it to the
     * module.
     */
    public static CallaTorApi provideInstance(ApiModule module,
                                             a<Retrofit> retrofitProvider) {
        return proxyProvideCallaTorApi(module, retrofitProvider.get());
    }

    public static CallaTorApi proxyProvideCallaTorApi(ApiModule instance,
                                                    Retrofit retrofit) {
        return b_2.c(instance.provideCallaTorApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
