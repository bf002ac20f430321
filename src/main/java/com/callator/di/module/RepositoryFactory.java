/*
 * Assembles AppRepository. get resolves a RemoteCalls and an AppContextHolder from their providers
 * and passes them to DataModule.provideRepository, which constructs the repository, and the result
 * is null-checked. No instance is kept, so each get builds a fresh repository over freshly
 * provided sources. Any sharing must come from how the providers passed to the constructor or
 * create behave.
 */
package com.callator.di.module;

import com.callator.data.remote.RemoteCalls;
import com.callator.repository.AppRepository;
import com.callator.repository.config.AppContextHolder;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryFactory implements Provider<AppRepository> {
    private final DataModule module;

    private final Provider<RemoteCalls> remoteDataSourceProvider;

    private final Provider<AppContextHolder> localDataSourceProvider;

    public RepositoryFactory(DataModule module, Provider<RemoteCalls> remoteDataSourceProvider,
                             Provider<AppContextHolder> localDataSourceProvider) {
        this.module = module;
        this.remoteDataSourceProvider = remoteDataSourceProvider;
        this.localDataSourceProvider = localDataSourceProvider;
    }

    @Override
    public AppRepository get() {
        return provideInstance(module, remoteDataSourceProvider,
                localDataSourceProvider);
    }

    public static RepositoryFactory create(DataModule module,
                                           Provider<RemoteCalls> remoteDataSourceProvider,
                                           Provider<AppContextHolder> localDataSourceProvider) {
        return new RepositoryFactory(module, remoteDataSourceProvider,
                localDataSourceProvider);
    }

    public static AppRepository provideInstance(DataModule module,
                                                Provider<RemoteCalls> remoteDataSourceProvider,
                                                Provider<AppContextHolder> localDataSourceProvider) {
        // The remote source is resolved first, then the local one, by Java's argument order. When
        // RemoteDataSourceFactory and LocalDataSourceFactory are the providers, the remote step
        // pulls a Context and a CallaTorApi in turn, and the local step pulls another Context.
        return proxyProvideRepository(module, remoteDataSourceProvider.get(),
                localDataSourceProvider.get());
    }

    public static AppRepository proxyProvideRepository(DataModule instance,
                                                       RemoteCalls remoteCalls, AppContextHolder localDataSource) {
        return Preconditions.checkNotNull(instance.provideRepository(remoteCalls, localDataSource), "Cannot return null from a non-@Nullable @Provides method");
    }
}
