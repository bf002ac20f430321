/*
 * Builds the push guide URL from stored app settings and the device brand, after asking the view
 * to set up its toolbar and WebView, then tells the view to load that URL.
 */
package com.callator.ui.feature.webview.pushguide

import android.content.Intent
import com.callator.storage.settings.AppSettings
import com.callator.util.CoordinateFormatter
import com.callator.cashback.DeviceInfo

class PushGuidePresenter(private val view: PushGuideView) {

    var url: String? = null
        private set

    fun loadUrlFromIntent(intent: Intent) {
        view.setupToolbar()
        view.setupWebView()
        view.onDataReady()
        val brandName = DeviceInfo.getBrand()
        val demoYoutubeVideo = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
        // The guide URL carries a "{name}" placeholder for the device brand
        url = demoYoutubeVideo?.pushGuideUrl?.replace("{name}", brandName)
        view.loadContent()
    }
}
