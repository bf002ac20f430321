/*
 * Serializes an AuthToken to JSON and assigns it to AppSettings.oauth, which
 * WebViewHelper.syncCookies later reads back to build the access_token cookie.
 */
package com.callator.helpers.network

import com.callator.data.remote.response.data.AuthToken
import com.callator.storage.settings.AppSettings
import com.callator.util.CoordinateFormatter

class OAuthStore {
    companion object {

        fun storeOAuthSession(oauth: AuthToken) {
            AppSettings.oauth = CoordinateFormatter.oauthToJson(oauth)
        }
    }
}
