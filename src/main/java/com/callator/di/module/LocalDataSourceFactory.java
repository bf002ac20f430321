/*
 * Provides the AppContextHolder local source. get resolves a Context from contextProvider, passes
 * it to DataModule.provideLocalDataSource and rejects a null result. That module method constructs
 * a new holder each time and nothing is stored here, so repeated get calls return distinct
 * AppContextHolder objects.
 */
package com.callator.di.module;

import android.content.Context;

import com.callator.repository.config.AppContextHolder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocalDataSourceFactory implements Provider<AppContextHolder> {
    private final DataModule module;

    private final Provider<Context> contextProvider;

    public LocalDataSourceFactory(DataModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppContextHolder get() {
        return provideInstance(module, contextProvider);
    }

    public static LocalDataSourceFactory create(DataModule module,
                                                Provider<Context> contextProvider) {
        return new LocalDataSourceFactory(module, contextProvider);
    }

    public static AppContextHolder provideInstance(DataModule module,
                                                   Provider<Context> contextProvider) {
        // The Context is resolved before the module is called, so a null Context from
        // ContextFactory throws there, before any holder is created.
        return proxyProvideLocalDataSource(module, contextProvider.get());
    }

    public static AppContextHolder proxyProvideLocalDataSource(DataModule instance,
                                                               Context context) {
        return Preconditions.checkNotNull(instance.provideLocalDataSource(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
