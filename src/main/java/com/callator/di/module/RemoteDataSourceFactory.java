/*
 * Wires DataModule.provideRemoteDataSource into a Provider. get forwards to the static
 * provideInstance, which resolves the Context and the CallaTorApi, and
 * proxyProvideRemoteDataSource then calls the module and throws NullPointerException on a null
 * result. create is a static shortcut for the constructor, and the static methods let callers skip
 * the factory object altogether.
 */
package com.callator.di.module;

import android.content.Context;

import com.callator.data.remote.RemoteCalls;
import com.callator.data.remote.CallaTorApi;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies RemoteCalls from DataModule. It holds providers for the Context and for CallaTorApi, and
 * queries both every time get runs.
 */
public final class RemoteDataSourceFactory implements Provider<RemoteCalls> {
    private final DataModule module;

    private final Provider<Context> contextProvider;

    private final Provider<CallaTorApi> apiProvider;

    public RemoteDataSourceFactory(DataModule module, Provider<Context> contextProvider,
                                   Provider<CallaTorApi> apiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public RemoteCalls get() {
        return provideInstance(module, contextProvider, apiProvider);
    }

    public static RemoteDataSourceFactory create(DataModule module, Provider<Context> contextProvider,
                                                 Provider<CallaTorApi> apiProvider) {
        return new RemoteDataSourceFactory(module, contextProvider, apiProvider);
    }

    public static RemoteCalls provideInstance(DataModule module, Provider<Context> contextProvider,
                                              Provider<CallaTorApi> apiProvider) {
        // The Context is fetched before the API, following Java's left-to-right argument order.
        // When CallaTorApiFactory is behind apiProvider, each get also asks Retrofit for a new API
        // implementation.
        return proxyProvideRemoteDataSource(module, contextProvider.get(), apiProvider.get());
    }

    public static RemoteCalls proxyProvideRemoteDataSource(DataModule instance, Context context,
                                                           CallaTorApi autoApi) {
        return Preconditions.checkNotNull(instance.provideRemoteDataSource(context, autoApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
