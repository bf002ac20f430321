package com.callator.di.module;

import android.content.Context;

import com.callator.data.remote.RemoteCalls;
import com.callator.data.remote.CallaTorApi;

import e.a.b_2;

import g.a.a;

/**
 * Supplies RemoteCalls from DataModule. It holds providers for the Context and for CallaTorApi, and
 * queries both every time get runs.
 */
public final class RemoteDataSourceFactory implements a {
    private final DataModule module;

    private final a<Context> contextProvider;

    private final a<CallaTorApi> apiProvider;

    public RemoteDataSourceFactory(DataModule module, a<Context> contextProvider,
                                   a<CallaTorApi> apiProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.apiProvider = apiProvider;
    }

    @Override
    public RemoteCalls get() {
        return provideInstance(module, contextProvider, apiProvider);
    }

    public static RemoteDataSourceFactory create(DataModule module, a<Context> contextProvider,
                                                 a<CallaTorApi> apiProvider) {
        return new RemoteDataSourceFactory(module, contextProvider, apiProvider);
    }

    /**
     * Java evaluates arguments left to right, so contextProvider.get() runs before
     * apiProvider.get(). Keep that order if either lookup has side effects.
     */
    public static RemoteCalls provideInstance(DataModule module, a<Context> contextProvider,
                                              a<CallaTorApi> apiProvider) {
        return proxyProvideRemoteDataSource(module, contextProvider.get(), apiProvider.get());
    }

    /**
     * The static form takes ready values, so no provider lookups happen on this path.
     */
    public static RemoteCalls proxyProvideRemoteDataSource(DataModule instance, Context context,
                                                           CallaTorApi autoApi) {
        return b_2.c(instance.provideRemoteDataSource(context, autoApi), "Cannot return null from a non-@Nullable @Provides method");
    }
}
