package com.callator.data.remote.response.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The OAuth session the token endpoint returns. It is stored as JSON and sent as a Bearer token.
 */
public class AuthToken implements Serializable {
    /**
     * Set once a refresh has renewed the session, so concurrent requests refresh only once.
     */
    public static boolean refreshed = false;

    @SerializedName("access_token")
    private String accessToken = "";
    @SerializedName("refresh_token")
    private String refreshToken = "";

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
