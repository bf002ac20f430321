/*
 * Callbacks that PushGuidePresenter makes, in this order: toolbar setup, WebView setup, data
 * ready, then content load.
 */
package com.callator.ui.feature.webview.pushguide

interface PushGuideView {
    fun setupToolbar()
    fun setupWebView()
    fun loadContent()
    fun onDataReady()
}
