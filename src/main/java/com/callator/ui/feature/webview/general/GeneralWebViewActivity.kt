/*
 * Shows one page in a WebView under a toolbar, with the URL and title read from the launch intent.
 * onCreate injects the repository, records the analytics context, then builds the presenter, whose
 * loadFromIntent calls back setScreenTitle and setupWebView in that order. setupWebView loads the
 * URL and installs a client that routes links, toggles the loading indicator and reports load
 * errors. Back presses walk the WebView history before leaving, and the public methods take JSON
 * strings to share content or to open apps or browsers.
 */
package com.callator.ui.feature.webview.general

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.binding.ActivityWebviewGeneralBinding
import com.callator.repository.AppRepository
import com.callator.util.AnalyticsTracker
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.util.WebViewHelper
import com.callator.web.review.ReviewPrompter
import org.json.JSONObject
import javax.inject.Inject

class GeneralWebViewActivity : BaseActivity<ActivityWebviewGeneralBinding>(R.layout.activity_webview_general, GeneralBindingFactory), GeneralWebView {

    @Inject
    lateinit var repository: AppRepository
    private lateinit var presenter: GeneralWebViewPresenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.injectGeneralWebView(this)

        // The "redirected_from" extra is required: without it the !! throws and the screen fails
        // to open. The value is sent with every error report from onReceivedError.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "webview"

        // The presenter must be assigned before loadFromIntent, because that call runs
        // setupWebView, which reads the URL back through presenter.getUrl().
        presenter = GeneralWebViewPresenter(this, repository)
        presenter.loadFromIntent(intent)
        initViews()

    }

    override fun initViews() {
    }
    override fun initObservers() {

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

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
                // Every path returns true, so the WebView never navigates by itself and each load
                // inside it comes from the loadUrl at the end. If the dialer or a handler app is
                // missing, the exception is only logged and the link falls through, so a "tel:" or
                // "mailto:" link then loads in the WebView.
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

                    if (url.contains("whatsapp://") ) {
                        return true
                    }
                }
                showProgress()
                view.loadUrl(url.toString())
                return true
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                // Only reports the failure to analytics, tagged with the screen name and redirect
                // source set in onCreate.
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

    override fun setScreenTitle(title: String) {
        // The !! requires an action bar to be in place when the presenter calls this during
        // onCreate.
        supportActionBar!!.title = title
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun onUnauthorized() {
    }
    fun vibrate(){
        ViewUtils.vibrate();
    }
    fun refreshHome(){
        AnalyticsTracker.refreshHome()
    }
    fun openNativeLink(command: String){
        WebViewHelper.handleRedirectJson(this, command)
    }


    /**
     * Expects JSON with "package_name_android" and "store_url_android"; malformed JSON or a
     * missing key throws, is logged, and nothing is opened.
     */
    fun openAppOrStore(action: String){
        try {
            val json = JSONObject(action)
            val appPackage = json.getString("package_name_android")
            val url = json.getString("store_url_android")
            ShareHelper.openAppOrStore(this, appPackage, url)
        }catch (e: Exception){
            Logger.log("exception", e.toString())

        }
    }
    /**
     * Expects JSON with a "url" key; a parse failure or a missing key is logged and no browser
     * opens.
     */
    fun openExternalUrl(action: String){
        try {
            val json = JSONObject(action)
            ShareHelper.openBrowser(this, json.getString("url"))
        }catch (e: Exception){
            Logger.log("exception", e.toString())

        }
    }

    /**
     * Steps back through the WebView's own history first and leaves the screen only when there is
     * none.
     */
    override fun onBackPressed() {
        if (canGoBack()) {
            binding?.webview?.goBack()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Calls the activity's back handling directly, skipping the history check, so the screen
     * closes even with pages to go back to.
     */
    fun closeWebView() {
        super.onBackPressed()
    }
    private fun canGoBack(): Boolean = binding?.webview?.canGoBack()!!


    override fun onDestroy() {
        super.onDestroy()
        if (binding?.webview != null) binding?.webview?.destroy()
    }

    /**
     * Both "share_message" and "share_url" are required; if either is absent, getString throws,
     * the error is logged and nothing is shared.
     */
    fun shareContent(shareAction: String) {
        try {
            val json = JSONObject(shareAction)
            val message = json.getString("share_message")
            val link = json.getString("share_url")
            ShareHelper.shareText(false, "", "", this, "Cashwise Share", link, message, "", "")
        }catch (e: Exception){
            Logger.log("exception", e.toString())

        }
    }
    fun requestInAppReview() {
        ReviewPrompter.requestInAppReview(this)
    }
}
