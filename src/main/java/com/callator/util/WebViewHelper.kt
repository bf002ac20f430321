/*
 * Sets up the app's WebView screens and the data they share with web content. setupWebView finds
 * the WebView and progress bar of one of three web-view activities. It configures JavaScript,
 * zoom, caching and a JavaScript bridge, and switches remote debugging on or off from a list of
 * emails in the stored app settings. syncCookies rebuilds the cookies for a URL from the stored
 * OAuth token, app settings, user profile and app build values. handleRedirectJson turns a JSON
 * message into a navigation call. All of them read their inputs from AppSettings and App and keep
 * no state of their own.
 */
package com.callator.util

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ProgressBar
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.webview.bridge.WebViewJsBridge
import com.callator.data.model.BaseInfo
import com.callator.data.model.user.User
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.webview.general.GeneralWebViewActivity
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivity
import com.callator.ui.feature.webview.partner.PartnerWebViewActivity
import okhttp3.Cookie
import org.json.JSONObject

class WebViewHelper {

    companion object {
        fun loadUrlInView(webView: WebView?, url: String) {
            webView?.loadUrl(url)
        }

        fun handleRedirectJson(context: Context, json: String) {
            try {
                val o = JSONObject(json)
                // Both "type" and "redirected_from" are required. If either is missing or the text
                // is not JSON, the exception is logged below and no screen opens.
                val type = o.getString("type")
                val screenName = o.getString("redirected_from")
                val defaultValue = "none"
                // Only the screen the redirect came from is known here, so the other five BaseInfo
                // fields are filled with "none".
                val baseInfo = BaseInfo(
                    defaultValue,
                    screenName,
                    defaultValue,
                    defaultValue,
                    defaultValue,
                    defaultValue
                )
                // "brand" and "outlet" both open the brand detail screen using "id", the two list
                // types read "slug" instead, and any other type does nothing. Example:
                // {"type":"brands","slug":"x","redirected_from":"home"} opens the brands list for
                // slug x.
                when (type) {
                    "brand" -> {
                        AppNavigator.openBrandDetail(context, o.getInt("id"), "", baseInfo)
                    }
                    "referral" -> {
                        AppNavigator.openInviteReward(context, baseInfo)
                    }
                    "brands" -> {
                        AppNavigator.openSeeAllBrandsBySlug(context, o.getString("slug"), baseInfo)
                    }
                    "outlet" -> {
                        AppNavigator.openBrandDetail(context, o.getInt("id"), "", baseInfo)
                    }
                    "special_brands" -> {
                        AppNavigator.openSeeAllSpecialBrandsBySlug(context, o.getString("slug"), baseInfo)
                    }
                }
            } catch (e: Exception) {
                Log.e("WebViewHelper", "Could not handle redirect JSON", e)
            }
        }

        fun syncCookies(url: String) {
            val cookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Existing cookies are cleared before anything else. When no webview domain is
            // configured, the method returns right after this, leaving the WebView with no cookies
            // at all.
            cookieManager.removeAllCookie()
            val token = CoordinateFormatter.jsonToOAuth(AppSettings.oauth)
            val domain = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.webviewDomain ?: return

            // Each cookie is scoped to the configured domain with path "/" and marked secure. All
            // except the latitude and longitude cookies are also httpOnly, so only those two can
            // be read by page scripts.
            val tokenCookie = Cookie.Builder()
                .domain(domain)
                .path("/")
                .httpOnly().secure()
                .name("access_token")
                .value(if (token.accessToken != "") token.accessToken else "")
                .build()
            cookieManager.setCookie(url, tokenCookie.toString())

            val cityCookie = Cookie.Builder()
                .domain(domain)
                .path("/")
                .httpOnly().secure()
                .name("city_id")
                .value(CoordinateFormatter.intToString(User.getUserProfile().city.id))
                .build()
            cookieManager.setCookie(url, cityCookie.toString())

            val latitudeCookie = Cookie.Builder()
                .domain(domain)
                .path("/")
                .secure()
                .name("latitude")
                .value(CoordinateFormatter.floatToString(AppSettings.initialScale))
                .build()
            cookieManager.setCookie(url, latitudeCookie.toString())

            val longitudeCookie = Cookie.Builder()
                .domain(domain)
                .path("/")
                .secure()
                .name("longitude")
                .value(CoordinateFormatter.floatToString(AppSettings.zoomScale))
                .build()
            cookieManager.setCookie(url, longitudeCookie.toString())

            val versionCookie = Cookie.Builder()
                .domain(domain)
                .path("/")
                .httpOnly().secure()
                .name("app_version")
                .value(App.versionName)
                .build()
            cookieManager.setCookie(url, versionCookie.toString())

            val versionCodeCookie = Cookie.Builder()
                .domain(domain)
                .path("/")
                .httpOnly().secure()
                .name("app_version_code")
                .value(CoordinateFormatter.intToString(App.versionCode))
                .build()
            cookieManager.setCookie(url, versionCodeCookie.toString())

            val osVersionCookie = Cookie.Builder()
                .domain(domain)
                .path("/")
                .httpOnly().secure()
                .name("os_version")
                .value(CoordinateFormatter.intToString(App.sdkVersion))
                .build()
            cookieManager.setCookie(url, osVersionCookie.toString())
        }

        // True when the current user's email is in the configured list of web-debuggable accounts.
        private fun isEmailListed(): Boolean {
            var canDebug: Boolean
            val config = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
            val currentUser = CoordinateFormatter.jsonToUser(AppSettings.user)
            val l = config?.webviewDebuggableDevices
            // A missing settings object or a missing list counts as length zero, so the method
            // returns false.
            val len = l?.size ?: 0
            if (len > 0) {
                var i = 0
                // The loop walks the list until it finds a match or reaches the end. canDebug is
                // reset to false on each pass, so it is true only when the loop breaks on a match.
                // A null email never matches.
                while (true) {
                    canDebug = false
                    val index = i++
                    val elm = l!![index]
                    if (currentUser?.email != null && currentUser.email == elm) {
                        canDebug = true
                        break
                    }
                    if (i >= len) {
                        break
                    }
                }
            } else {
                canDebug = false
            }
            return canDebug
        }

        @SuppressLint("SetJavaScriptEnabled")
        fun setupWebView(activity: BaseActivity<*>) {
            // The activity is matched by its simple class name, and the cast in each branch relies
            // on that match. Any other activity leaves webView null, so the calls below do nothing
            // except the debugging switch.
            val activityCls = activity::class.simpleName
            var webView: WebView? = null
            var loadingPb: ProgressBar? = null

            when (activityCls) {
                NoToolbarWebViewActivity::class.simpleName -> {
                    webView = (activity as NoToolbarWebViewActivity).binding?.webview
                    loadingPb = activity.binding?.loading
                }
                GeneralWebViewActivity::class.simpleName -> {
                    webView = (activity as GeneralWebViewActivity).binding?.webview
                    loadingPb = activity.binding?.loading
                }
                PartnerWebViewActivity::class.simpleName -> {
                    webView = (activity as PartnerWebViewActivity).binding?.webView
                    loadingPb = activity.binding?.loading
                }
            }

            // Gives page scripts a WebViewJsBridge bound to this activity, under the global name
            // AndroidBridge.
            webView?.addJavascriptInterface(WebViewJsBridge(activity), "AndroidBridge")
            webView?.settings?.javaScriptEnabled = true
            webView?.settings?.textZoom = 90
            webView?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            // The user agent is replaced outright with "android"; it is not appended to the
            // default string.
            webView?.settings?.userAgentString = "android"
            webView?.settings?.builtInZoomControls = false
            webView?.settings?.displayZoomControls = false
            webView?.settings?.useWideViewPort = true
            webView?.settings?.loadWithOverviewMode = true
            webView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
            webView?.settings?.setAppCacheEnabled(false)
            // Caching is off, so each load fetches pages from the network rather than from a
            // stored copy.
            webView?.settings?.setCacheMode(WebSettings.LOAD_NO_CACHE)
            webView?.settings?.domStorageEnabled = true
            webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            webView?.setClickable(true)
            // setWebContentsDebuggingEnabled is static, so this choice applies to every WebView in
            // the app process, not just this one.
            if (isEmailListed()) {
                WebView.setWebContentsDebuggingEnabled(true)
            } else {
                WebView.setWebContentsDebuggingEnabled(false)
            }
            webView?.webChromeClient = ProgressChromeClient(loadingPb)
        }

        /**
         * Mirrors page-loading progress, from 0 to 100, onto the activity's progress bar; a null
         * bar turns it into a no-op.
         */
        class ProgressChromeClient(private val progressBar: ProgressBar?) : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                progressBar?.progress = view.progress
            }
        }
    }
}
