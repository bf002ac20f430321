package com.callator.di.module;

import com.callator.data.remote.CallaTorApi;

import retrofit2.Retrofit;

public class ApiModule {

    /**
     * Each call asks Retrofit for a new CallaTorApi implementation.
     */
    CallaTorApi provideCallaTorApi(Retrofit retrofit) {
        return retrofit.create(CallaTorApi.class);
    }
}
