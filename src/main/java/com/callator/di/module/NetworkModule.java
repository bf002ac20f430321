package com.callator.di.module;

import android.content.Context;

import com.callator.App;
import com.callator.data.model.user.User;
import com.callator.data.remote.CallaTorApi;
import com.callator.data.remote.response.data.AuthToken;
import com.callator.data.remote.response.data.DataResponse;
import com.callator.storage.settings.AppSettings;
import com.callator.util.AccountHelper;
import com.callator.util.CoordinateFormatter;
import com.callator.util.Logger;
import com.callator.location.LocationUtils;
import com.callator.util.network.Api;
import com.callator.helpers.network.OAuthStore;

import i.a0;
import i.c0;
import i.c_2;
import i.h0.a;
import i.u;
import i.x;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * Builds the HTTP stack around one base URL. The main Retrofit instance and the token refresh
 * client both use this same baseUrl.
 */
public class NetworkModule {

    private final String baseUrl;

    public NetworkModule(String baseUrl){
        this.baseUrl = baseUrl;
    }

    /**
     * Each call returns a new lambda bound to this module. All of them therefore share the same
     * lock in interceptWithAuth.
     */
    u provideHeaderInterceptor() {
        return chain -> interceptWithAuth(chain);
    }

    /**
     * Blocks the calling thread while it refreshes the stored OAuth session. On success it stores
     * the new session and sets AuthToken.refreshed. A successful status whose body reports failure
     * changes nothing. A 401 logs out, and other failed statuses keep the session. Any exception,
     * including a null body, also logs out.
     */
    private void refreshToken(){
        try{
            // This client leaves out the header interceptor, so the refresh request never
            // re-enters interceptWithAuth or its 401 handling.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(this.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new x.b_2()
                            .a(new a(message -> Logger.Companion.debug("API-LOGS",message))
                                    .e(a.a_2.HEADERS)).b())
                    .build();

            CallaTorApi authenticationApi = retrofit.create(CallaTorApi.class);

            HashMap<String, String> fields = new HashMap<>();

            // The refresh token comes from the session currently stored in AppSettings.
            AuthToken authToken = CoordinateFormatter.Companion.parseAuthToken(AppSettings.Companion.getOauth());
            fields.put("client_secret", "YOUR_CLIENT_SECRET");
            fields.put("client_id", "YOUR_CLIENT_ID");
            fields.put("grant_type", "refresh_token");
            fields.put("scope", "");
            fields.put("refresh_token", authToken.getRefreshToken());

            Response<DataResponse> response = authenticationApi.oauth(fields).execute();

            if(response.isSuccessful()){
                if(response.body().getSuccess()){
                    AuthToken.refreshed = true;
                    Logger.Companion.info("API-LOGS:-->","REFRESH TOKEN UPDATE SUCCESS");
                    OAuthStore.Companion.storeOAuthSession(response.body().getData());
                }
            }else{
                Logger.Companion.info("API-LOGS:-->","REFRESH TOKEN UPDATE FAILED");
                if(response.code()==401){
                    Logger.Companion.info("API-LOGS:-->","REFRESH TOKEN UPDATE FAILED - LOGOUT");
                    AccountHelper.SessionManager.logout();
                }else{
                    Logger.Companion.info("API-LOGS:-->","REFRESH TOKEN UPDATE FAILED - DO NOTHING");
                }
            }

        }catch (Exception e){
            Logger.Companion.info("API-LOGS: -->","REFRESH TOKEN UPDATE EXCEPTION : "+e);
            AccountHelper.SessionManager.logout();
        }
    }

    // Adds the client headers and the bearer token; on a 401 refreshes the token once and retries
    private c0 interceptWithAuth(u.a chain) throws IOException {
        c0 response;
        a0 request = chain.request();

        a0.a builder = request.h();
        builder.c("Os-Type", "android");
        builder.c("App-Version", App.getVersionName());
        builder.c("App-VersionCode", CoordinateFormatter.Companion.valueToString(App.getVersionCode()));
        builder.c("Os-Version", CoordinateFormatter.Companion.valueToString(App.getSdkVersion()));

        // City-Id is sent only when the profile has a city with a non-zero id.
        if(User.getUserProfile().getCity()!=null && User.getUserProfile().getCity().getId()!=0)
        builder.c("City-Id", CoordinateFormatter.Companion.valueToString(User.getUserProfile().getCity().getId()));

        builder.c("Affiliate-Channel", "app_callator");
        builder.c("Preferred-Offer", "online");

        // With GPS on and location permission granted, values from AppSettings are sent. Otherwise
        // the profile location is used, or "0.0" for both when the profile has none.
        if(LocationUtils.isGpsEnabled() && LocationUtils.hasLocationPermission()){
            builder.c("Is-Location-Enable", "true");
            builder.c("Latitude", CoordinateFormatter.Companion.formatSavedCoordinate(AppSettings.Companion.getSavedLatitude()));
            builder.c("Longitude", CoordinateFormatter.Companion.formatSavedCoordinate(AppSettings.Companion.getZoomScale()));
        }else{
            builder.c("Is-Location-Enable","false");
            if(User.getUserProfile().getLocation()==null){
                builder.c("Latitude","0.0");
                builder.c("Longitude","0.0");
            }else{
                builder.c("Latitude",CoordinateFormatter.Companion.formatCoordinate(User.getUserProfile().getLocation().getLatitude()));
                builder.c("Longitude",CoordinateFormatter.Companion.formatCoordinate(User.getUserProfile().getLocation().getLongitude()));
            }
        }

        // Authorization is attached only when a session is stored, the URL is not unprotected, and
        // the access token is non-empty.
        if (!AppSettings.Companion.getOauth().equals("")) {
            if (!Api.Companion.IsUnprotectedUrl(request.i().G().toString())) {
                AuthToken authToken = CoordinateFormatter.Companion.parseAuthToken(AppSettings.Companion.getOauth());
                if(!authToken.getAccessToken().equals(""))
                builder.c("Authorization", "Bearer " + authToken.getAccessToken());
            }
        }

        response = chain.c(builder.b());

        if (!isSuccessful(response)) {
            AccountHelper.SessionManager.logout();
        } else if (response.f() == 401) {

            // Locking on this module serializes concurrent 401s. The first thread refreshes and
            // sets AuthToken.refreshed. Later threads skip the refresh and retry with the token it
            // stored.
            synchronized (this) {
                if(!AuthToken.refreshed && !AppSettings.Companion.getOauth().equals("")){
                    refreshToken();
                }

                // The token is read again after the refresh. The retry then carries the new token,
                // or no Authorization when the session was cleared.
                builder.f("Authorization");
                if (!AppSettings.Companion.getOauth().equals("")) {
                    AuthToken authToken = CoordinateFormatter.Companion.parseAuthToken(AppSettings.Companion.getOauth());
                    if(!authToken.getAccessToken().equals(""))
                        builder.c("Authorization", "Bearer " + authToken.getAccessToken());
                }
                // There is only one retry, and its response is returned even if it is another 401.
                response = chain.c(builder.b());
            }
        } else {
            // Any non-401 response clears the flag, so a later 401 can trigger a new refresh.
            AuthToken.refreshed = false;
        }

        return response;
    }

    // Every response is treated as valid
    private boolean isSuccessful(c0 response) {
        return true;
    }

    a.b_2 provideLogger() {
        return message -> Logger.Companion.debug("API-LOGS",message);
    }

    /**
     * The directory sits under the app cache dir. mkdirs does nothing if it already exists, and a
     * failure is not reported here.
     */
    File provideCacheDir(Context context) {
        File file = new File(context.getCacheDir(), "Okhttp-cache");
        //noinspection ResultOfMethodCallIgnored
        file.mkdirs();
        return file;
    }

    c_2 createHttpCache(File cacheDir) {
        return new c_2(cacheDir, 10000000L);
    }

    a provideLoggingInterceptor(a.b_2 logger) {
        a interceptor = new a(logger);
        interceptor.e(a.a_2.HEADERS);
        return interceptor;
    }

    MoshiConverterFactory provideMoshiConverterFactory() {
        return MoshiConverterFactory.create();
    }

    /**
     * loggingInterceptor is added before the header interceptor, and that order is kept.
     */
    x provideOkHttpClient(a loggingInterceptor, u headerInterceptor, c_2 cache) {
        x.b_2 okHttpClientBuilder = new x.b_2();
        okHttpClientBuilder.d(60L, TimeUnit.SECONDS);
        okHttpClientBuilder.f(120L, TimeUnit.SECONDS);
        okHttpClientBuilder.g(120L, TimeUnit.SECONDS);
        okHttpClientBuilder.e().add(loggingInterceptor);
        okHttpClientBuilder.e().add(provideHeaderInterceptor());
        okHttpClientBuilder.c(cache);
        return okHttpClientBuilder.b();
    }

    /**
     * Retrofit asks converter factories in the order they are added, so Gson is consulted before
     * the injected Moshi factory.
     */
    Retrofit provideRetrofit(x okHttpClient, MoshiConverterFactory converter) {
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(converter)
                .client(okHttpClient)
                .build();
    }
}
