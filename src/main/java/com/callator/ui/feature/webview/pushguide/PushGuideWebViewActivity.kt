/*
 * Shows a web page that walks the user through the device's notification settings, with a progress
 * bar, a retry banner when offline and a one-time feedback dialog on leaving. onCreate hands
 * control to PushGuidePresenter, which calls back setupToolbar and setupWebView, builds the URL
 * and then calls loadContent. Taps on links load in the same WebView and set urlNavigated, so back
 * steps through page history first. Until AppSettings records feedback, leaving the screen opens
 * the helpful dialog, and its like or send action records feedback and closes the screen.
 */
package com.callator.ui.feature.webview.pushguide

import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.binding.ActivityWebviewPushGuideBinding
import com.callator.base.fragment.BaseActivity
import com.callator.storage.settings.AppSettings
import com.callator.util.ViewUtils
import com.callator.cashback.DeviceInfo
import com.callator.helpers.network.NetworkUtils
import java.util.Locale

class PushGuideWebViewActivity : BaseActivity<ActivityWebviewPushGuideBinding>(R.layout.activity_webview_push_guide, ActivityWebviewPushGuideBinding::inflate), PushGuideView {

    /**
     * Set once any link inside the page is followed and never reset, so from then on back and home
     * check WebView history.
     */
    private var urlNavigated = false
    /**
     * Filled by injectPushGuideWebView in onCreate.
     */
    lateinit var repository: com.callator.repository.AppRepository
    private var presenter: PushGuidePresenter? = null

    override fun loadContent() {
        // When offline nothing is loaded, and the retry banner shows a no-connection message while
        // the spinner is hidden.
        val isConnected = NetworkUtils.isNetworkAvailable()
        if (isConnected) {
            showProgress()
            binding?.includedTopBar?.retryContainer?.visibility = View.GONE
            // Reads the URL that the presenter stored just before it called loadContent.
            binding?.webView?.loadUrl(presenter?.url.toString())
        } else {
            binding?.includedTopBar?.retryText?.text = resources.getString(R.string.no_internet_connection)
            binding?.includedTopBar?.retryContainer?.visibility = View.VISIBLE
            hideProgress()
        }
    }

    override fun setupWebView() {
        // Must run only once binding exists, or the non-null assertion throws.
        val settings = binding?.webView?.settings!!
        settings.javaScriptEnabled = true
        // Text renders at 90 percent of its normal size.
        settings.textZoom = 90
        binding?.webView?.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        binding?.webView?.settings?.userAgentString = "android"
        binding?.webView?.settings?.builtInZoomControls = false
        binding?.webView?.settings?.displayZoomControls = false
        binding?.webView?.settings?.useWideViewPort = true
        binding?.webView?.settings?.loadWithOverviewMode = true
        binding?.webView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        binding?.webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        // Remote debugging of page contents is on only for debuggable builds.
        WebView.setWebContentsDebuggingEnabled(0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
        binding?.webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, progress: Int) {
                super.onProgressChanged(view, progress)
                // Moves the progress bar with the page's load progress, from 0 to 100.
                binding?.progressBar?.progress = view.getProgress()
            }
        }
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgress()
            }

            // Returning true stops WebView from navigating on its own, and the link is loaded here
            // instead so the tap can be tracked and flagged. A null URL is swallowed without
            // loading anything.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url != null) {
                    urlNavigated = true
                    showProgress()
                    view.loadUrl(url)
                    AppEvents.trackButtonClicked("push guide url", baseInfo.screenName, baseInfo.redirectedFrom)
                }
                return true
            }

            override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {}
        }
    }

    fun hideProgress() {
        binding?.progressBar?.visibility = View.GONE
    }

    fun showProgress() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    override fun onDataReady() {}

    fun onBindingReady() {}

    override fun setupToolbar() {
        val toolbar: Toolbar? = binding?.includedBottomBar?.toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            // Capitalizes the first letter of the brand, so a brand of samsung gives the title
            // Samsung Notification Settings.
            actionBar.title = "${DeviceInfo.getBrand().substring(0, 1).uppercase(Locale.getDefault())}${DeviceInfo.getBrand().substring(1)} Notification Settings"
        }
    }

    fun showHelpfulDialog() {
        // Skips the dialog while the activity is finishing, because a window can no longer be
        // attached then.
        if (!isFinishing) {
            val builder: AlertDialog.Builder
            builder = AlertDialog.Builder(this)
            val inflater = View.inflate(this, R.layout.dialog_push_guide_helpful, null)
            builder.setView(inflater)
            val llLike: AppCompatImageView = inflater.findViewById(R.id.like)
            val llDislike: AppCompatImageView = inflater.findViewById(R.id.dislike)
            val etModel: AppCompatEditText = inflater.findViewById(R.id.et_model)
            val btnSend: AppCompatButton = inflater.findViewById(R.id.btn_send)
            val dialog: AlertDialog = builder.show()
            // The dialog can't be cancelled, so it closes only through a like or through sending a
            // non-empty model.
            dialog.setCancelable(false)
            llLike.setOnClickListener { onLikeClicked(dialog, it) }
            llDislike.setOnClickListener { onDislikeClicked(etModel, btnSend, it) }
            btnSend.setOnClickListener { onSubmitModel(etModel, inflater, dialog, it) }
            dialog.show()
        }
    }

    private fun onLikeClicked(dialog: Dialog, view: View) {
        AppSettings.setPushGuideFeedbackGiven(true)
        AppEvents.trackUserFeedback(true, "", "push guide", baseInfo.screenName, baseInfo.redirectedFrom)
        NetworkUtils.showToast("Thanks for your feedback")
        dialog.dismiss()
        // Calls the base back handler directly and bypasses this class's override, so the feedback
        // dialog is not shown again.
        super.onBackPressed()
    }

    /**
     * Only reveals the model field and the send button, and nothing is recorded until send is
     * pressed.
     */
    private fun onDislikeClicked(etModel: AppCompatEditText, btnSubmit: AppCompatButton, view: View) {
        etModel.visibility = View.VISIBLE
        btnSubmit.visibility = View.VISIBLE
    }

    private fun onSubmitModel(etModel: AppCompatEditText, dialogView: View, dialog: Dialog, clickedView: View) {
        // Empty input keeps the dialog open and asks the user for the model.
        if (!TextUtils.isEmpty(etModel.text)) {
            AppSettings.setPushGuideFeedbackGiven(true)
            AppEvents.trackUserFeedback(false, etModel.text.toString(), "push guide", baseInfo.screenName, baseInfo.redirectedFrom)
            ViewUtils.hideKeyboard(dialogView)
            NetworkUtils.showToast("Thanks for your feedback")
            dialog.dismiss()
            super.onBackPressed()
        } else {
            NetworkUtils.showToast("Please enter your device model")
        }
    }

    /**
     * After link navigation, back first steps through page history. At the first page, or when no
     * link was followed, the feedback dialog shows until feedback has been given, and after that
     * the screen closes.
     */
    override fun onBackPressed() {
        if (urlNavigated) {
            if (binding?.webView?.canGoBack()!!) {
                binding?.webView?.goBack()
            } else if (!AppSettings.isPushGuideFeedbackGiven()) {
                showHelpfulDialog()
            } else {
                super.onBackPressed()
            }
        } else if (!AppSettings.isPushGuideFeedbackGiven()) {
            showHelpfulDialog()
        } else {
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The launching intent must carry redirected_from, or this throws.
        baseInfo.redirectedFrom = intent.getStringExtra("redirected_from")!!
        baseInfo.screenName = "push guide"
        window.setBackgroundDrawable(null)
        App.instance.appComponent.injectPushGuideWebView(this)
        // The presenter is assigned before loadUrlFromIntent is called, because that call ends in
        // loadContent, which reads presenter.url.
        presenter = PushGuidePresenter(this)
        presenter?.loadUrlFromIntent(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's up arrow follows the same rules as the back key and falls through to
            // onBackPressed once feedback exists.
            android.R.id.home -> {
                if (urlNavigated) {
                    if (binding?.webView?.canGoBack()!!) {
                        binding?.webView?.goBack()
                    } else if (!AppSettings.isPushGuideFeedbackGiven()) {
                        showHelpfulDialog()
                    } else {
                        onBackPressed()
                    }
                } else if (!AppSettings.isPushGuideFeedbackGiven()) {
                    showHelpfulDialog()
                } else {
                    onBackPressed()
                }
            }
        }
        return false
    }
}
