/*
 * Reads the page URL and title from the launch intent's "bundle_web_view" bundle and drives the
 * view's setup.
 */
package com.callator.ui.feature.webview.general

import android.content.Intent
import com.callator.repository.AppRepository

class GeneralWebViewPresenter constructor(private val view: GeneralWebView, private val repository: AppRepository?) {
    private var url: String = ""

    fun getUrl(): String {
        return url
    }

    /**
     * A missing bundle or key becomes an empty string, and the view is titled before setupWebView
     * reads the URL through getUrl.
     */
    fun loadFromIntent(intent: Intent) {
        val args = intent.getBundleExtra("bundle_web_view");
        url = args?.getString("url") ?: ""
        view.setScreenTitle(args?.getString("title") ?: "")
        view.setupWebView();
    }

}
