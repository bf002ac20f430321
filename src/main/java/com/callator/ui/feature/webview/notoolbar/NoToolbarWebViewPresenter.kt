/*
 * Holds the URL read from the launch intent and refreshes the auth token for the toolbar-less web
 * view. loadFromIntent calls back into the view to handle the title and set up the page.
 * refreshAuthToken closes the view once the refresh call answers.
 */
package com.callator.ui.feature.webview.notoolbar

import android.content.Intent
import com.callator.data.remote.response.data.DataResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.util.Logger
import com.callator.helpers.network.OAuthStore
import org.json.JSONObject

class NoToolbarWebViewPresenter constructor(private val view: NoToolbarWebView, private val repository: AppRepository?) {
    private var url: String = ""

    fun getUrl(): String {
        return url
    }

    /**
     * A missing bundle or key yields an empty URL and title.
     */
    fun loadFromIntent(intent: Intent) {
        val args = intent.getBundleExtra("bundle_web_view");
        url = args?.getString("url") ?: ""
        view.setScreenTitle(args?.getString("title") ?: "")
        view.setupWebView();
    }

    /**
     * Does nothing when repository is null. Otherwise every outcome closes the view: success and
     * each of the three error callbacks. Only success first stores the returned data as the new
     * session through OAuthStore.
     */
    fun refreshAuthToken() {
        repository?.refreshToken(object : TypedCallback<DataResponse> {
            override fun onSuccess(dataResponse: DataResponse, message: String?) {
                Logger.log("API-LOGS:-->", "REFRESH TOKEN UPDATE SUCCESS - NoToolbarWebViewPresenter")
                val authToken = dataResponse.data
                OAuthStore.storeOAuthSession(authToken)
                view.closeWebView()
            }

            override fun onErrorCode(error: String, code: Int) {
                Logger.log("API-LOGS:-->", "REFRESH TOKEN UPDATE FAILED - onError - NoToolbarWebViewPresenter")
                view.closeWebView()
            }

            override fun onJsonResponse(errors: JSONObject, error: String) {
                Logger.log("API-LOGS:-->", "REFRESH TOKEN UPDATE FAILED - onError - NoToolbarWebViewPresenter")
                view.closeWebView()
            }

            override fun onError(error: String) {
                Logger.log("API-LOGS:-->", "REFRESH TOKEN UPDATE FAILED - onError - NoToolbarWebViewPresenter")
                view.closeWebView()
            }

        })
    }

}
