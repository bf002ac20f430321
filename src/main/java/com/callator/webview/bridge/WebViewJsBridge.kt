package com.callator.webview.bridge

import android.app.Activity
import android.webkit.JavascriptInterface
import com.callator.ui.feature.webview.general.GeneralWebViewActivity
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivity
import com.callator.ui.feature.webview.partner.PartnerWebViewActivity

// JavaScript interface that forwards web page calls to the hosting web view activity
class WebViewJsBridge(private val activity: Activity) {

    /**
     * Every bridge method picks the host by its exact simple class name before casting. A subclass
     * of these activities, or any other activity, makes the call do nothing. These methods run on
     * the WebView's JavaScript bridge thread, not the main thread.
     */
    @JavascriptInterface
    fun showAppRatingPopup() {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.launchNativeScreen()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.launchNativeScreen()
            }
            // The partner host opens its support screen, while the other two call
            // launchNativeScreen.
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.openSupportScreen()
            }
        }
    }

    /**
     * url must be non-null whenever the host matches, because a null from the page throws
     * NullPointerException at url!!. Any other host ignores the call, null or not.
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
     * The partner host uses openStoreApp and the other two use openAppStore. packageName follows
     * the same non-null rule as url above.
     */
    @JavascriptInterface
    fun openExternalApp(packageName: String?) {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.openAppStore(packageName!!)
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.openAppStore(packageName!!)
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.openStoreApp(packageName!!)
            }
        }
    }

    /**
     * Only the partner host clears its session here; the other two run runLocalAction.
     */
    @JavascriptInterface
    fun refreshHome() {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.runLocalAction()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.runLocalAction()
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.clearSession()
            }
        }
    }

    /**
     * The partner host resets its session; the other two run runSharedAction.
     */
    @JavascriptInterface
    fun haptic() {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.runSharedAction()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.runSharedAction()
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.resetSession()
            }
        }
    }

    /**
     * Each host reacts differently, through onEmptyAction, refreshToken or onSetupDone.
     */
    @JavascriptInterface
    fun unAuthorized() {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.onEmptyAction()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.refreshToken()
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.onSetupDone()
            }
        }
    }

    /**
     * The general host calls superOnBackPressed and the partner host superBackPressed, while the
     * no-toolbar host uses closeWebView.
     */
    @JavascriptInterface
    fun closeWebView() {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.superOnBackPressed()
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.closeWebView()
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.superBackPressed()
            }
        }
    }

    /**
     * json is handed on as raw text without being parsed here, and a null value throws at json!!
     * for a matching host.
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
     * The partner host routes to openNativeLink and the other two to handleJsonCommand, with the
     * same non-null rule for json.
     */
    @JavascriptInterface
    fun openAppScreen(json: String?) {
        val activityName: String? = activity::class.simpleName
        when (activityName) {
            GeneralWebViewActivity::class.simpleName -> {
                val webViewActivity: GeneralWebViewActivity = activity as GeneralWebViewActivity
                webViewActivity.handleJsonCommand(json!!)
            }
            NoToolbarWebViewActivity::class.simpleName -> {
                val webViewActivity: NoToolbarWebViewActivity =
                    activity as NoToolbarWebViewActivity
                webViewActivity.handleJsonCommand(json!!)
            }
            PartnerWebViewActivity::class.simpleName -> {
                val webViewActivity: PartnerWebViewActivity = activity as PartnerWebViewActivity
                webViewActivity.openNativeLink(json!!)
            }
        }
    }


}
