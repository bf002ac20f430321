/*
 * Relays each page call to one of three web view activities, chosen by comparing the simple class
 * name of the activity passed in. Every method repeats the same dispatch: match the name, cast,
 * then call the host method for that action, asserting any string argument non-null first. If the
 * activity's simple name matches none of the three branches, every call does nothing. The only
 * state is the activity reference given at construction.
 */
package com.callator.webview.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import com.callator.ui.feature.webview.general.GeneralWebViewActivity
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivity
import com.callator.ui.feature.webview.partner.PartnerWebViewActivity

// JavaScript interface that forwards web page calls to the hosting web view activity
class WebViewJsBridge(private val activity: Activity) {

    /**
     * Page JavaScript calls reach this method on the WebView's bridge thread, not the main thread;
     * the bridge itself does no thread switching.
     */
    @JavascriptInterface
    fun showAppRatingPopup() {
        // simpleName is null for anonymous or local classes, and null matches no branch below.
        val activityName: String? = activity::class.simpleName
        // The match is on the simple name alone, so a subclass of one of the hosts has its own
        // name and reaches no branch.
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.requestInAppReview()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.requestInAppReview()
            }
            // All three hosts ask for the in-app review through requestInAppReview.
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.requestInAppReview()
            }
        }
    }

    /**
     * A null url throws NullPointerException at the assertion in whichever branch matches, before
     * the host is called. When no branch matches, the null is never touched.
     */
    @JavascriptInterface
    fun openExternalUrl(url: String?) {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.openExternalUrl(url!!)
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.openExternalUrl(url!!)
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.openExternalUrl(url!!)
            }
        }
    }

    /**
     * Every host hands the value to openAppOrStore. packageName follows the same non-null rule as
     * url above.
     */
    @JavascriptInterface
    fun openExternalApp(packageName: String?) {
        // Same dispatch as openExternalUrl; the package name string is handed over unchanged.
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.openAppOrStore(packageName!!)
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.openAppOrStore(packageName!!)
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.openAppOrStore(packageName!!)
            }
        }
    }

    /**
     * Every host runs refreshHome.
     */
    @JavascriptInterface
    fun refreshHome() {
        // Takes no argument, so no assertion can fail; an unmatched host ignores the call.
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.refreshHome()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.refreshHome()
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.refreshHome()
            }
        }
    }

    /**
     * Every host runs vibrate.
     */
    @JavascriptInterface
    fun haptic() {
        // The page-facing name differs from the host method: haptic maps to vibrate on each host.
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.vibrate()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.vibrate()
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.vibrate()
            }
        }
    }

    /**
     * Every host handles it in onUnauthorized. Only the no-toolbar host does something there: it
     * refreshes the auth token.
     */
    @JavascriptInterface
    fun unAuthorized() {
        // The page signals an auth failure here, and the call maps to onUnauthorized.
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.onUnauthorized()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.onUnauthorized()
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.onUnauthorized()
            }
        }
    }

    /**
     * Every host closes through closeWebView. The general and no-toolbar hosts call
     * super.onBackPressed() there, and the partner host calls finish().
     */
    @JavascriptInterface
    fun closeWebView() {
        // Whether the activity actually finishes depends on the host method; the bridge only
        // forwards the call.
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.closeWebView()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.closeWebView()
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.closeWebView()
            }
        }
    }

    /**
     * The JSON text is passed unparsed to shareContent, so the host does any parsing. A null value
     * throws at the assertion in the matched branch.
     */
    @JavascriptInterface
    fun shareItem(json: String?) {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.shareContent(json!!)
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.shareContent(json!!)
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.shareContent(json!!)
            }
        }
    }

    /**
     * Every host routes to openNativeLink, with the same non-null rule for json.
     */
    @JavascriptInterface
    fun openAppScreen(json: String?) {
        // As with shareItem, the raw JSON string goes to the host without being read here.
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.openNativeLink(json!!)
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.openNativeLink(json!!)
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.openNativeLink(json!!)
            }
        }
    }


}
