/*
 * Builds the data layer: an AppRepository over a RemoteCalls source and an AppContextHolder local
 * source, with RemoteCalls wrapping the CallaTorApi and AppContextHolder wrapping a Context. Each
 * method constructs a new object per call.
 */
package com.callator.di.module;

import android.content.Context;

import com.callator.data.remote.RemoteCalls;
import com.callator.data.remote.CallaTorApi;
import com.callator.repository.AppRepository;
import com.callator.repository.config.AppContextHolder;

public class DataModule {

    AppRepository provideRepository(RemoteCalls remoteCalls, AppContextHolder localDataSource) {
        return new AppRepository(remoteCalls,
                localDataSource);
    }

    //Remote
    RemoteCalls provideRemoteDataSource(Context context, CallaTorApi autoApi) {
        return new RemoteCalls(autoApi
                );
    }

    //Local
    AppContextHolder provideLocalDataSource(Context context) {
        return new AppContextHolder(context);
    }
}
