/*
 * Callbacks the presenter makes into its screen, including closing it.
 */
package com.callator.ui.feature.webview.notoolbar

interface NoToolbarWebView {
    fun setupWebView()
    fun setScreenTitle(title: String)
    fun closeWebView()

}
