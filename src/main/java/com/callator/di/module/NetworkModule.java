/*
 * Builds the HTTP stack for the API at baseUrl: a cache under the app cache directory, a
 * header-level logger, an auth interceptor, an OkHttpClient with fixed timeouts and a Retrofit
 * over that client. The auth interceptor stamps each request with device, app, city, location and
 * bearer-token headers taken from preferences and the user profile. On a 401 it takes the module's
 * lock, refreshes the token through a separate plain client unless another thread has just done
 * so, and retries once. Token state is shared through AppSettings.Prefs and the static
 * AuthToken.refreshed flag.
 */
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

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class NetworkModule {

    /**
     * Used both by the main Retrofit and by the separate client inside refreshToken, so both reach
     * the same host.
     */
    private final String baseUrl;

    public NetworkModule(String baseUrl){
        this.baseUrl = baseUrl;
    }

    Interceptor provideHeaderInterceptor() {
        // Each call returns a new lambda bound to this module, so all such interceptors share the
        // one lock taken in interceptWithAuth.
        return chain -> interceptWithAuth(chain);
    }

    /**
     * Runs the refresh synchronously and reports the outcome only through side effects. On a
     * successful reply whose body reports success, it sets AuthToken.refreshed and stores the new
     * session. On an HTTP 401, it clears the user session, and any other HTTP error is only
     * logged. Any exception thrown along the way also clears the session.
     */
    private void refreshToken(){
        try{
            // This separate Retrofit has only a logging interceptor, so the refresh request never
            // passes through interceptWithAuth and cannot start a nested refresh on its own 401.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(this.baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(new OkHttpClient.Builder()
                            .addInterceptor(new HttpLoggingInterceptor(message -> Logger.Companion.debug("API-LOGS",message))
                                    .setLevel(HttpLoggingInterceptor.Level.HEADERS)).build())
                    .build();

            CallaTorApi authenticationApi = retrofit.create(CallaTorApi.class);

            HashMap<String, String> fields = new HashMap<>();

            AuthToken authToken = CoordinateFormatter.Companion.jsonToOAuth(AppSettings.Prefs.getOauth());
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
                    AccountHelper.SessionManager.clearUserSession();
                }else{
                    Logger.Companion.info("API-LOGS:-->","REFRESH TOKEN UPDATE FAILED - DO NOTHING");
                }
            }

        }catch (Exception e){
            Logger.Companion.info("API-LOGS: -->","REFRESH TOKEN UPDATE EXCEPTION : "+e);
            AccountHelper.SessionManager.clearUserSession();
        }
    }

    // Adds the client headers and the bearer token; on a 401 refreshes the token once and retries
    private okhttp3.Response interceptWithAuth(Interceptor.Chain chain) throws IOException {
        okhttp3.Response response;
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        builder.header("Os-Type", "android");
        builder.header("App-Version", App.getVersionName());
        builder.header("App-VersionCode", CoordinateFormatter.Companion.intToString(App.getVersionCode()));
        builder.header("Os-Version", CoordinateFormatter.Companion.intToString(App.getSdkVersion()));

        // City-Id is sent only when the profile has a city with a non-zero id.
        if(User.getUserProfile().getCity()!=null && User.getUserProfile().getCity().getId()!=0)
        builder.header("City-Id", CoordinateFormatter.Companion.intToString(User.getUserProfile().getCity().getId()));

        builder.header("Affiliate-Channel", "app_callator");
        builder.header("Preferred-Offer", "online");

        // With GPS on and permission granted, the coordinates come from the stored getInitialScale
        // and getZoomScale values. Otherwise Is-Location-Enable is false and the profile location
        // is used, or 0.0 for both when the profile has none.
        if(LocationUtils.isGpsEnabled() && LocationUtils.hasLocationPermission()){
            builder.header("Is-Location-Enable", "true");
            builder.header("Latitude", CoordinateFormatter.Companion.floatToString(AppSettings.Prefs.getInitialScale()));
            builder.header("Longitude", CoordinateFormatter.Companion.floatToString(AppSettings.Prefs.getZoomScale()));
        }else{
            builder.header("Is-Location-Enable","false");
            if(User.getUserProfile().getLocation()==null){
                builder.header("Latitude","0.0");
                builder.header("Longitude","0.0");
            }else{
                builder.header("Latitude",CoordinateFormatter.Companion.doubleObjectToString(User.getUserProfile().getLocation().getLatitude()));
                builder.header("Longitude",CoordinateFormatter.Companion.doubleObjectToString(User.getUserProfile().getLocation().getLongitude()));
            }
        }

        // The bearer token is added only when an OAuth JSON is stored, the URL is not in Api's
        // unprotected list, and the parsed access token is non-empty.
        if (!AppSettings.Prefs.getOauth().equals("")) {
            if (!Api.Companion.IsUnprotectedUrl(request.url().uri().toString())) {
                AuthToken authToken = CoordinateFormatter.Companion.jsonToOAuth(AppSettings.Prefs.getOauth());
                if(!authToken.getAccessToken().equals(""))
                builder.header("Authorization", "Bearer " + authToken.getAccessToken());
            }
        }

        response = chain.proceed(builder.build());

        if (!isSuccessful(response)) {
            AccountHelper.SessionManager.clearUserSession();
        } else if (response.code() == 401) {

            // Locking on the module serializes refreshes across threads. Example: requests A and B
            // both get 401. A enters first, refreshes and sets AuthToken.refreshed to true. B then
            // enters, skips the refresh because the flag is set, and retries with the token A
            // stored.
            synchronized (this) {
                if(!AuthToken.refreshed && !AppSettings.Prefs.getOauth().equals("")){
                    refreshToken();
                }

                // The first attempt's Authorization is dropped and rebuilt from whatever is stored
                // now, so when the stored OAuth string or its access token is empty, the retry
                // goes without the header.
                builder.removeHeader("Authorization");
                if (!AppSettings.Prefs.getOauth().equals("")) {
                    AuthToken authToken = CoordinateFormatter.Companion.jsonToOAuth(AppSettings.Prefs.getOauth());
                    if(!authToken.getAccessToken().equals(""))
                        builder.header("Authorization", "Bearer " + authToken.getAccessToken());
                }
                // Releases the 401 reply before the second proceed. Only one retry is made, and
                // its response is returned even if it is another 401.
                response.close();
                response = chain.proceed(builder.build());
            }
        } else {
            // Any non-401 reply clears the flag, so the next 401 after a good response can start a
            // fresh refresh.
            AuthToken.refreshed = false;
        }

        return response;
    }

    // Every response is treated as valid
    private boolean isSuccessful(okhttp3.Response response) {
        return true;
    }

    HttpLoggingInterceptor.Logger provideLogger() {
        return message -> Logger.Companion.debug("API-LOGS",message);
    }

    File provideCacheDir(Context context) {
        File file = new File(context.getCacheDir(), "Okhttp-cache");
        //noinspection ResultOfMethodCallIgnored
        file.mkdirs();
        return file;
    }

    Cache createHttpCache(File cacheDir) {
        // The limit is in bytes: 10,000,000 bytes is 10 MB, about 9.5 MiB, beyond which OkHttp
        // evicts older entries.
        return new Cache(cacheDir, 10000000L);
    }

    HttpLoggingInterceptor provideLoggingInterceptor(HttpLoggingInterceptor.Logger logger) {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
        interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        return interceptor;
    }

    MoshiConverterFactory provideMoshiConverterFactory() {
        return MoshiConverterFactory.create();
    }

    OkHttpClient provideOkHttpClient(HttpLoggingInterceptor loggingInterceptor, Interceptor headerInterceptor, Cache cache) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
        okHttpClientBuilder.connectTimeout(60L, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(120L, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(120L, TimeUnit.SECONDS);
        // Interceptors run in the order added, so logging is outermost: it logs the request before
        // the auth headers are added and sees the final response after any retry.
        okHttpClientBuilder.interceptors().add(loggingInterceptor);
        okHttpClientBuilder.interceptors().add(provideHeaderInterceptor());
        okHttpClientBuilder.cache(cache);
        return okHttpClientBuilder.build();
    }

    Retrofit provideRetrofit(OkHttpClient okHttpClient, MoshiConverterFactory converter) {
        // Retrofit asks converter factories in the order added, so Gson is consulted before the
        // Moshi converter passed in.
        return new Retrofit.Builder().baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(converter)
                .client(okHttpClient)
                .build();
    }
}
