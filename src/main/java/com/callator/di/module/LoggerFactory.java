/*
 * Supplies the HttpLoggingInterceptor.Logger built by NetworkModule.provideLogger, going through
 * get, provideInstance and proxyProvideLogger, and throws NullPointerException on a null result.
 */
package com.callator.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.logging.HttpLoggingInterceptor;

public final class LoggerFactory implements Provider<HttpLoggingInterceptor.Logger> {
    private final NetworkModule module;

    public LoggerFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public HttpLoggingInterceptor.Logger get() {
        return provideInstance(module);
    }

    public static LoggerFactory create(NetworkModule module) {
        return new LoggerFactory(module);
    }

    public static HttpLoggingInterceptor.Logger provideInstance(NetworkModule module) {
        return proxyProvideLogger(module);
    }

    public static HttpLoggingInterceptor.Logger proxyProvideLogger(NetworkModule instance) {
        // The logger forwards each OkHttp log line to the app Logger at debug level under the
        // API-LOGS tag, and each call returns a new lambda.
        return Preconditions.checkNotNull(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
