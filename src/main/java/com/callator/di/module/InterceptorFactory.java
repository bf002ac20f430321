/*
 * Provides the request-header Interceptor from NetworkModule through get, provideInstance and
 * proxyProvideHeaderInterceptor, with a null check at the end.
 */
package com.callator.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Interceptor;

public final class InterceptorFactory implements Provider<Interceptor> {
    private final NetworkModule module;

    public InterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public Interceptor get() {
        return provideInstance(module);
    }

    public static InterceptorFactory create(NetworkModule module) {
        return new InterceptorFactory(module);
    }

    public static Interceptor provideInstance(NetworkModule module) {
        return proxyProvideHeaderInterceptor(module);
    }

    public static Interceptor proxyProvideHeaderInterceptor(NetworkModule instance) {
        // Each call yields a new lambda, but all of them delegate to the same module, so they
        // share its lock and its token-refresh path.
        return Preconditions.checkNotNull(instance.provideHeaderInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
