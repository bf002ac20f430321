/*
 * Callbacks the presenter makes into its screen while reading the launch intent.
 */
package com.callator.ui.feature.webview.general

interface GeneralWebView {
    fun setupWebView()
    fun setScreenTitle(title: String)
}
