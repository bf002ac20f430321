package com.callator.di.module;

import e.a.b_2;

import g.a.a;

/**
 * Supplies the log message sink from NetworkModule. Every get returns a new lambda that writes to
 * the "API-LOGS" tag.
 */
public final class LoggerFactory implements a {
    private final NetworkModule module;

    public LoggerFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public i.h0.a.b_2 get() {
        return provideInstance(module);
    }

    public static LoggerFactory create(NetworkModule module) {
        return new LoggerFactory(module);
    }

    public static i.h0.a.b_2 provideInstance(NetworkModule module) {
        return proxyProvideLogger(module);
    }

    public static i.h0.a.b_2 proxyProvideLogger(NetworkModule instance) {
        return b_2.c(instance.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
