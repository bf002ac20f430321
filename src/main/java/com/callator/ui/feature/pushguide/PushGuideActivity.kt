/*
 * Shows a web page of notification-setting guidance in a WebView and asks the user whether it
 * helped before letting them leave. onCreate builds a PushGuidePresenter and hands it the
 * launching intent, and loadContent later loads the presenter's url when the device is online. The
 * shared flag urlOpened records whether any link inside the page was followed. Back and toolbar-up
 * navigation use it, together with the stored feedback flag, to choose between going back in
 * WebView history, showing the feedback dialog, or finishing. The feedback flag is set only by a
 * like or by sending a non-empty device model, so until then every exit shows the dialog.
 */
package com.callator.ui.feature.pushguide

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
import com.disrupt.callator.R
import com.callator.App
import com.callator.analytics.events.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.data.local.prefs.Preferences
import com.callator.binding.ActivityPushGuideBinding
import com.callator.utils.AppLogger
import com.callator.utils.SnackbarHelper
import com.callator.utils.app.info.AppInfo
import com.callator.utils.network.NetworkUtil
import java.util.Locale

class PushGuideActivity : BaseActivity<ActivityPushGuideBinding>(R.layout.activity_push_guide,
    { ActivityPushGuideBinding.inflate(it) }), PushGuideView {
    private var presenter: PushGuidePresenter? = null
    // Becomes true the first time a link in the page is followed and is never reset, so from then
    // on back navigation consults WebView history first.
    private var urlOpened = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The extra may be absent, in which case null is stored and later passed to analytics as
        // the source.
        setRedirectedFrom(intent.getStringExtra("redirected_from"))
        setScreenName("push guide")
        window.setBackgroundDrawable(null)
        App.getInstance().appComponent().inject(this)
        presenter = PushGuidePresenter(this)
        // The presenter must exist before handleIntent runs, and loadContent reads its url through
        // a safe call.
        presenter!!.handleIntent(intent)
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbar?.toolbar)
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            // Upper-cases only the first character of the app name, e.g. "callator" gives
            // "Callator Notification Settings"; the !! and substring(0, 1) assume a non-null,
            // non-empty name.
            actionBar.title =
                AppInfo.appName()!!.substring(0, 1).uppercase(Locale.getDefault()) + AppInfo.appName()!!.substring(1) + " Notification Settings"
        }
    }

    override fun setupWebView() {
        val settings = binding?.webView?.settings
        settings!!.javaScriptEnabled = true
        settings.textZoom = 90

        binding?.webView?.scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY

        binding?.webView?.settings?.userAgentString = "android"
        binding?.webView?.settings?.builtInZoomControls = false
        binding?.webView?.settings?.displayZoomControls = false
        binding?.webView?.settings?.useWideViewPort = true
        binding?.webView?.settings?.loadWithOverviewMode = true
        binding?.webView?.settings?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        binding?.webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)

        // Remote inspection of the WebView is on only when the installed build carries the
        // debuggable flag.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        binding?.webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                // Mirrors the page's load progress (0 to 100) onto the progress bar, which
                // onPageFinished then hides.
                binding?.progressBar?.progress = view.progress
            }
        }

        binding?.webView?.webViewClient = object : WebViewClient() {
            // Returning true stops the WebView's default handling, and the url is loaded into this
            // same view instead, so every followed link stays in-app, shows progress, sets
            // urlOpened and is logged once.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url != null) {
                    urlOpened = true
                    showProgress()
                    view.loadUrl(url)
                    Analytics.logUrlOpened(tag = "push guide url", screenName = getScreenName(), openedFrom = getRedirectedFrom())
                }
                return true
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                hideProgress()
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
            }
        }
    }

    override fun hideProgress() {
        binding?.progressBar?.visibility = View.GONE
    }

    fun showProgress() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    // Offline, the WebView is left untouched and the empty-state container shows the no-internet
    // message; online, that container is hidden before loading.
    override fun loadContent() {
        val isNetworkAvailable = NetworkUtil.checkInternet()
        if (isNetworkAvailable) {
            showProgress()
            binding?.emptyState?.container?.visibility = View.GONE
            binding?.webView?.loadUrl(presenter?.url)
        } else {
            binding?.emptyState?.message?.text = resources.getString(R.string.no_internet_connection)
            binding?.emptyState?.container?.visibility = View.VISIBLE
            hideProgress()
        }
    }

    // super is never called, so the activity closes only through finish() in these branches; a
    // page with remaining history is stepped back instead.
    override fun onBackPressed() {
        if (urlOpened) {
            if (binding?.webView?.canGoBack()!!) {
                binding?.webView?.goBack()
            } else {
                if (!Preferences.instance.isFeedbackGiven())
                    showHelpfulDialog()
                else
                    finish()
            }
        } else {
            if (!Preferences.instance.isFeedbackGiven())
                showHelpfulDialog()
            else
                finish()
        }
    }

    // Toolbar up repeats the back-press decision, then still defers to the superclass and returns
    // its result.
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home ->
                if (urlOpened) {
                    if (binding?.webView?.canGoBack()!!) {
                        binding?.webView?.goBack()
                    } else {
                        if (!Preferences.instance.isFeedbackGiven())
                            showHelpfulDialog()
                        else
                            finish()
                    }
                } else {
                    if (!Preferences.instance.isFeedbackGiven())
                        showHelpfulDialog()
                    else
                        finish()
                }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun releaseResources() {}

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "AboutUsActivity|${getRedirectedFrom()} -> ${getScreenName()}|")
        Analytics.logScreenView(tag = getScreenName(), openedFrom = getRedirectedFrom())

    }

    override fun onDataBound() {

    }

    // Asks whether the guide helped; a dislike reveals the device model field and send button.
    fun showHelpfulDialog() {
        // Skips the dialog if the activity is already finishing, because no window is left to
        // attach it to.
        if (!isFinishing) {
            val builder = AlertDialog.Builder(this)
            val view = View.inflate(this, R.layout.dialog_push_guide_helpful, null)
            builder.setView(view)
            val like = view.findViewById<View>(R.id.like) as AppCompatImageView
            val dislike = view.findViewById<View>(R.id.dislike) as AppCompatImageView
            val deviceModel = view.findViewById<View>(R.id.et_model) as AppCompatEditText
            val send = view.findViewById<View>(R.id.btn_send) as AppCompatButton
            val dialog = builder.show()
            // Non-cancelable, so back presses and outside taps do not close it; only a like or a
            // successful send dismisses it and finishes the activity.
            dialog.setCancelable(false)

            like.setOnClickListener {
                // Stored before finishing so later visits exit without asking again.
                Preferences.instance.setFeedbackGiven(true)
                Analytics.logFeedback(
                    like = true,
                    feedback = "",
                    from = "push guide",
                    getScreenName(),
                    getRedirectedFrom()
                )
                NetworkUtil.showMessage("Thanks for your feedback")
                dialog.dismiss()
                finish()
            }
            // Dislike records nothing by itself; it only reveals the device model field and send
            // button so the user can explain.
            dislike.setOnClickListener(ShowFieldsListener(deviceModel, send))
            send.setOnClickListener {
                // An empty model keeps the dialog open and shows a prompt, leaving the feedback
                // flag unset.
                if (!TextUtils.isEmpty(deviceModel.text)) {
                    Preferences.instance.setFeedbackGiven(true)
                    Analytics.logFeedback(
                        like = false,
                        feedback = deviceModel.text.toString(),
                        from = "push guide",
                        getScreenName(),
                        getRedirectedFrom()
                    )
                    SnackbarHelper.show(view)
                    NetworkUtil.showMessage("Thanks for your feedback")
                    dialog.dismiss()
                    finish()
                } else
                    NetworkUtil.showMessage("Please enter your device model")
            }
            dialog.show()
        }
    }

    // Holds the dialog's hidden input and button and makes both visible on click; it keeps no
    // reference to the activity.
    private class ShowFieldsListener(
        private val deviceModel: AppCompatEditText,
        private val send: AppCompatButton
    ) : View.OnClickListener {
        override fun onClick(v: View?) {
            deviceModel.visibility = View.VISIBLE
            send.visibility = View.VISIBLE
        }
    }



}
