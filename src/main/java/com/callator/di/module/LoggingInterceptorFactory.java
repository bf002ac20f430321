/*
 * Builds the HttpLoggingInterceptor. get resolves a Logger from loggerProvider, hands it to
 * NetworkModule.provideLoggingInterceptor and null-checks what comes back. Nothing is memoized, so
 * each get produces a separate interceptor that writes through the Logger it was given.
 */
package com.callator.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggingInterceptorFactory implements Provider<HttpLoggingInterceptor> {
    private final NetworkModule module;

    private final Provider<HttpLoggingInterceptor.Logger> loggerProvider;

    public LoggingInterceptorFactory(NetworkModule module, Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return provideInstance(module, loggerProvider);
    }

    public static LoggingInterceptorFactory create(NetworkModule module,
                                                   Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
        return new LoggingInterceptorFactory(module, loggerProvider);
    }

    public static HttpLoggingInterceptor provideInstance(NetworkModule module,
                                         Provider<HttpLoggingInterceptor.Logger> loggerProvider) {
        // The Logger is fetched per call, so when LoggerFactory is the provider, every interceptor
        // gets its own Logger lambda; NetworkModule then sets the interceptor's level to HEADERS.
        return proxyProvideLoggingInterceptor(module, loggerProvider.get());
    }

    public static HttpLoggingInterceptor proxyProvideLoggingInterceptor(NetworkModule instance, HttpLoggingInterceptor.Logger logger) {
        return Preconditions.checkNotNull(instance.provideLoggingInterceptor(logger), "Cannot return null from a non-@Nullable @Provides method");
    }
}
