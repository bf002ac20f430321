package com.callator.di.module;

import android.content.Context;

import com.callator.repository.config.AppContextHolder;

import e.a.b_2;

import g.a.a;

/**
 * Supplies AppContextHolder from DataModule. The Context is taken from contextProvider on each
 * call, so repeated get calls build separate holders.
 */
public final class LocalDataSourceFactory implements a {
    private final DataModule module;

    private final a<Context> contextProvider;

    public LocalDataSourceFactory(DataModule module, a<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public AppContextHolder get() {
        return provideInstance(module, contextProvider);
    }

    public static LocalDataSourceFactory create(DataModule module,
                                                a<Context> contextProvider) {
        return new LocalDataSourceFactory(module, contextProvider);
    }

    /**
     * The context is looked up anew on every call and then passed to provideLocalDataSource.
     */
    public static AppContextHolder provideInstance(DataModule module,
                                                   a<Context> contextProvider) {
        return proxyProvideLocalDataSource(module, contextProvider.get());
    }

    /**
     * A static entry point for callers that already have the module and a Context in hand.
     */
    public static AppContextHolder proxyProvideLocalDataSource(DataModule instance,
                                                               Context context) {
        return b_2.c(instance.provideLocalDataSource(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
