/*
 * Shows one page in a WebView with its toolbar hidden, using the URL read from the launch intent.
 * onCreate injects the repository and builds the presenter, whose loadFromIntent calls
 * setScreenTitle, which hides the toolbar, and then setupWebView, which loads the page and
 * installs a link-routing client. shareContent shows a loader dialog that is hidden again by
 * onResume or by a share failure. onUnauthorized asks the presenter to refresh the auth token, and
 * the presenter closes the screen whatever the outcome. Back presses walk the WebView history
 * before leaving.
 */
package com.callator.ui.feature.webview.notoolbar

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.binding.ActivityWebviewNoToolbarBinding
import com.callator.repository.AppRepository
import com.callator.util.AnalyticsTracker
import com.callator.util.ImageDecoder
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.util.WebViewHelper
import com.callator.cashback.LoaderDialog
import com.callator.web.review.ReviewPrompter
import org.json.JSONObject
import javax.inject.Inject

class NoToolbarWebViewActivity : BaseActivity<ActivityWebviewNoToolbarBinding>(R.layout.activity_webview_no_toolbar, NoToolbarBindingFactory), NoToolbarWebView {

    @Inject
    lateinit var repository: AppRepository
    private lateinit var presenter: NoToolbarWebViewPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.injectNoToolbarWebView(this)

        // Requires the "redirected_from" extra; without it the !! throws during onCreate.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "webview"

        // Must be assigned before loadFromIntent, since setupWebView reads the URL through
        // presenter.getUrl().
        presenter = NoToolbarWebViewPresenter(this, repository)
        presenter.loadFromIntent(intent)
        initViews()

    }

    override fun initObservers() {

    }

    override fun initViews() {
    }

    override fun onResume() {
        super.onResume()
        // Hides the loader that shareContent shows, once this screen is in the foreground again.
        LoaderDialog.hide(this)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupWebView() {
        WebViewHelper.setupWebView(this)
        WebViewHelper.syncCookies(presenter.getUrl())
        WebViewHelper.loadUrlInView(binding?.webview, presenter.getUrl())
        setupWebViewClient()
    }

    private fun setupWebViewClient() {
        binding?.webview?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                hideProgress()
            }

            // Dial, mail, sms and map links go to other apps; whatsapp links are swallowed; the rest loads here.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Every path returns true, so all loads inside the WebView go through the loadUrl
                // below. A missing dialer or handler app is only logged, and the link then falls
                // through and loads in the WebView itself.
                if (url != null) {
                    if (url.startsWith("tel:")) {
                        try {
                            var callIntent = Intent(Intent.ACTION_DIAL)
                            callIntent.data = Uri.parse(url)
                            startActivity(callIntent)
                            return true
                        } catch (e: ActivityNotFoundException) {
                            Logger.log("exception", "no activity found")
                        }

                    }

                    if (url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("geo:") || url.startsWith("maps:")) {
                        try {
                            var intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            startActivity(intent)
                            return true
                        } catch (e: ActivityNotFoundException) {
                            Logger.log("exception", "no activity found")
                        }

                    }

                    if (url.contains("whatsapp://")) {
                        return true
                    }
                }
                showProgress()
                view.loadUrl(url.toString())
                return true
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                AppEvents.trackError(description, errorCode, "webview", baseInfo.screenName, baseInfo.redirectedFrom)
            }
        }
    }

    fun hideProgress() {
        binding?.loading?.visibility = View.GONE
    }

    fun showProgress() {
        binding?.loading?.visibility = View.VISIBLE
    }

    /**
     * Ignores the title and hides the toolbar, which is what leaves this screen without one.
     */
    override fun setScreenTitle(title: String) {
        binding?.toolbar?.toolbar?.visibility = View.GONE
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /**
     * Calls the activity's back handling directly, so the screen closes even when the WebView has
     * history; the presenter calls this after a token refresh.
     */
    override fun closeWebView() {
        super.onBackPressed()
    }

    fun vibrate() {
        ViewUtils.vibrate();
    }

    fun refreshHome() {
        AnalyticsTracker.refreshHome()
    }

    fun openNativeLink(command: String) {
        WebViewHelper.handleRedirectJson(this, command)
    }


    /**
     * Expects "package_name_android" and "store_url_android"; on malformed JSON or a missing key
     * the exception is dropped and nothing opens.
     */
    fun openAppOrStore(action: String) {
        try {
            val json = JSONObject(action)
            val appPackage = json.getString("package_name_android")
            val url = json.getString("store_url_android")
            ShareHelper.openAppOrStore(this, appPackage, url)
        } catch (e: Exception) {

        }
    }

    fun openExternalUrl(action: String) {
        try {
            val json = JSONObject(action)
            ShareHelper.openBrowser(this, json.getString("url"))
        } catch (e: Exception) {

        }
    }

    /**
     * Goes back in the WebView history when there is any, otherwise leaves the screen.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            binding?.webview?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    private fun canGoBack(): Boolean = binding?.webview?.canGoBack()!!


    override fun onDestroy() {
        super.onDestroy()
        binding?.webview?.destroy()
    }

    /**
     * Each key defaults to an empty string when absent. A non-empty "share_type" selects an image
     * share built from the base64 "share_image", so {"share_type":"facebook"} goes to
     * shareFacebookPhoto, while an empty type falls back to a text share of the message and link.
     * A type other than whatsapp, facebook or more shares nothing and leaves the loader showing
     * until onResume.
     */
    fun shareContent(shareAction: String) {
        try {
            LoaderDialog.show(this)
            val json = JSONObject(shareAction)
            val message: String = if (json.has("share_message")) json.getString("share_message") else ""
            val link: String = if (json.has("share_url")) json.getString("share_url") else ""
            val platform: String = if (json.has("share_type")) json.getString("share_type") else ""
            val shareImage: String = if (json.has("share_image")) json.getString("share_image") else ""
            if (platform != "") {
                val bitmap = ImageDecoder.decodeBase64Image(shareImage)
                when (platform) {
                    "whatsapp" -> {
                        ShareHelper.shareImageToWhatsapp(this, bitmap, message, link)
                    }
                    "facebook" -> {
                        ShareHelper.shareFacebookPhoto(this, bitmap, message, link)
                    }
                    "more" -> {
                        ShareHelper.shareImageChooser(this,bitmap, message, link)
                    }
                }

            } else {
                ShareHelper.shareText(false, "", "", this, "Share", link, message, "", "")
            }
        } catch (e: Exception) {
            // Any failure, such as malformed JSON, hides the loader at once and is logged.
            LoaderDialog.hide(this)
            Logger.log("exception", e.toString())
        }
    }


    fun requestInAppReview() {
        ReviewPrompter.requestInAppReview(this)
    }

    /**
     * Delegates to the presenter, which refreshes the token and then closes this screen.
     */
    fun onUnauthorized() {
        presenter.refreshAuthToken()
    }
}
