package com.callator.di.module;

import e.a.b_2;

import g.a.a;

/**
 * Supplies the logging interceptor from NetworkModule. The message sink comes from loggerProvider
 * on every get, so each call builds a new interceptor.
 */
public final class LoggingInterceptorFactory implements a {
    private final NetworkModule module;

    private final a<i.h0.a.b_2> loggerProvider;

    public LoggingInterceptorFactory(NetworkModule module, a<i.h0.a.b_2> loggerProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
    }

    @Override
    public i.h0.a get() {
        return provideInstance(module, loggerProvider);
    }

    public static LoggingInterceptorFactory create(NetworkModule module,
                                                   a<i.h0.a.b_2> loggerProvider) {
        return new LoggingInterceptorFactory(module, loggerProvider);
    }

    /**
     * loggerProvider is queried once per call, then provideLoggingInterceptor receives the value.
     */
    public static i.h0.a provideInstance(NetworkModule module,
                                         a<i.h0.a.b_2> loggerProvider) {
        return proxyProvideLoggingInterceptor(module, loggerProvider.get());
    }

    public static i.h0.a proxyProvideLoggingInterceptor(NetworkModule instance, i.h0.a.b_2 logger) {
        return b_2.c(instance.provideLoggingInterceptor(logger), "Cannot return null from a non-@Nullable @Provides method");
    }
}
