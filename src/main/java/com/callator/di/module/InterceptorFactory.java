package com.callator.di.module;

import e.a.b_2;

import g.a.a;

import i.u;

/**
 * Has no dependencies. Every get returns a new header lambda built by NetworkModule.
 */
public final class InterceptorFactory implements a {
    private final NetworkModule module;

    public InterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public u get() {
        return provideInstance(module);
    }

    public static InterceptorFactory create(NetworkModule module) {
        return new InterceptorFactory(module);
    }

    /**
     * Each call returns a new lambda, though all of them share the module's lock.
     */
    public static u provideInstance(NetworkModule module) {
        return proxyProvideHeaderInterceptor(module);
    }

    public static u proxyProvideHeaderInterceptor(NetworkModule instance) {
        return b_2.c(instance.provideHeaderInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
