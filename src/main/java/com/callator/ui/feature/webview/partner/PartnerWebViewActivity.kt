/*
 * Hosts a WebView whose page address comes from a BrandCampaignPresenter, with the cashback offer
 * in the toolbar and a confirmation popup before the screen closes. onCreate injects the
 * repository, builds the presenter, wires the listeners and the WebViewClient, then has the
 * presenter read the launch intent before binding cashback views. showContent loads presenter.url
 * only when the network is up, and onPageFinished clears the spinners again. Links with tel:,
 * mailto:, sms:, geo: and maps: schemes go to system intents, while other links load in the same
 * WebView. Back first walks the WebView history and shows the exit popup only once there is
 * nothing left to go back to.
 */
package com.callator.ui.feature.webview.partner

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.analytics.events.AppEvents
import com.callator.binding.WebviewPartnerActivityBinding
import com.callator.cashback.CashbackViews
import com.callator.helpers.network.NetworkUtils
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.util.WebViewHelper
import com.callator.web.review.ReviewPrompter
import javax.inject.Inject
import org.json.JSONObject

class PartnerWebViewActivity :
    BaseActivity<WebviewPartnerActivityBinding>(R.layout.activity_webview_partner, BindingInflater), BrandCampaignView {

    @Inject
    lateinit var repository: AppRepository

    /**
     * Assigned in onCreate; showContent and showExitPopup read url and cashback from it, so
     * neither may run before onCreate does.
     */
    private lateinit var presenter: BrandCampaignPresenter
    private var screenTitle: String = ""

    override fun setupListeners() {
        binding?.retryLayout?.retryButton?.setOnClickListener {
            showContent()
        }

        binding?.toolbarLayout?.backArrow?.setOnClickListener {
            // The arrow is disabled before ViewUtils.enableDelayed receives it, so a quick second
            // tap does not stack a second exit popup.
            it.isEnabled = false
            ViewUtils.enableDelayed(it)
            showExitPopup()
        }

        binding?.swipeRefresh?.setOnRefreshListener {
            // Stays on until onPageFinished clears it, or until showContent clears it at once when
            // offline.
            binding?.swipeRefresh?.isRefreshing = true
            showContent()
        }
    }

    /**
     * Holds the last built offer text; showExitPopup keeps the previous value (initially empty)
     * when the discount type is neither flat nor percentage.
     */
    private var cashbackText: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {
        WebViewHelper.setupWebView(this)
    }

    fun initWebViewClient() {
        setupWebView()
        binding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // The refresh spinner is only touched when a pull-to-refresh started it; the
                // progress view is hidden for every finished page.
                if (binding?.swipeRefresh?.isRefreshing!!) {
                    binding?.swipeRefresh?.isRefreshing = false
                }

                hideProgress()
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                AppEvents.trackError(description, errorCode, "webview", baseInfo.screenName, baseInfo.redirectedFrom)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Handle specific protocol redirects (e.g. tel:, mailto:)
                if (url != null) {
                    // ACTION_DIAL opens the dialer with the number filled in but places no call.
                    if (url.startsWith("tel:")) {
                        val it = Intent(Intent.ACTION_DIAL)
                        it.data = Uri.parse(url)
                        try {
                            startActivity(it)
                        } catch (_: ActivityNotFoundException) {
                        }
                        // Returning true consumes the link even when no app could take the intent,
                        // so the WebView never tries to load a tel: address itself.
                        return true
                    } else if (url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("geo:") || url.startsWith(
                            "maps:"
                        )
                    ) {
                        // mailto, sms, geo and maps links are handed to whatever app handles
                        // ACTION_VIEW for that URI; if none exists the exception is caught and the
                        // page stays as it is.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        try {
                            startActivity(intent)
                        } catch (_: ActivityNotFoundException) {
                        }
                        return true
                    } else if (url.startsWith("whatsapp://")) {
                        return true
                    }
                }

                // Default: load the URL inside the WebView
                showProgress()
                // The URL is loaded explicitly and true returned, so the progress view is shown
                // before the same WebView fetches the page.
                view.loadUrl(url)
                return true
            }
        }
    }


    fun hideProgress() {
        binding?.loading?.visibility = View.GONE
    }

    fun showProgress() {
        binding?.loading?.visibility = View.VISIBLE
    }

    override fun setTitle(screenTitle: String) {
        binding?.toolbarLayout?.toolbarTitle?.text = screenTitle
        this.screenTitle = screenTitle
    }

    override fun showContent() {
        // Without a network the page is not reloaded; clearing the refresh spinner here matters
        // because onPageFinished will not fire to do it.
        if (NetworkUtils.isNetworkAvailable()) {
            binding?.webView?.loadUrl(presenter.url)


        } else {
            binding?.swipeRefresh?.isRefreshing = false
            NetworkUtils.showNoInternetToast()
        }
    }

    fun closeWebView() {
        finish()
    }

    private fun canGoBack(): Boolean {
        return binding?.webView!!.canGoBack()
    }

    fun onUnauthorized() {}
    fun refreshHome() {
        AnalyticsTracker.refreshHome()
    }
    fun vibrate() {
        ViewUtils.vibrate()
    }
    fun requestInAppReview() {
        ReviewPrompter.requestInAppReview(this)
    }
    override fun onBackPressed() {
        // WebView history is used up first; the exit popup appears only on the first page.
        if (canGoBack()) {
            binding?.webView?.goBack()
        } else {
            showExitPopup()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before presenter creation, since the presenter is given the injected
        // repository.
        App.instance.appComponent.injectPartnerWebView(this)

        baseInfo.screenName = "webview"
        Logger.log(
            "lifecycle-onCreate", "GeneralWebView|${baseInfo.redirectedFrom} -> ${baseInfo.screenName}|")
        presenter = BrandCampaignPresenter(this, repository)
        setupListeners()
        initWebViewClient()
        // readIntent runs after initWebViewClient so the client is in place before anything loads;
        // bindCashback then reads presenter.cashback as it stands after the intent is read.
        presenter.readIntent(intent)
        CashbackViews.bindCashback(
            presenter.cashback,
            binding?.toolbarLayout?.oldCashBack!!,
            binding?.toolbarLayout?.newCashBack!!,
            binding?.toolbarLayout?.layoutCashback!!
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Destroying the WebView releases its resources once the activity itself is torn down.
        binding?.webView?.destroy()
    }

    fun openNativeLink(json: String) {
        WebViewHelper.handleRedirectJson(this, json)
    }

    /**
     * Expects JSON holding package_name_android and store_url_android; a missing key or malformed
     * JSON throws and the call does nothing.
     */
    fun openAppOrStore(action: String) {
        try {
            val json = JSONObject(action)
            ShareHelper.openAppOrStore(this, json.getString("package_name_android"), json.getString("store_url_android"))
        } catch (_: Exception) {
        }
    }

    /**
     * Reads the url field and opens it in an external browser; any parse failure is discarded.
     */
    fun openExternalUrl(json: String) {
        try {
            var jsonObject = JSONObject(json)
            val url = jsonObject.getString("url")
            ShareHelper.openBrowser(this, url)
        } catch (_: Exception) {
        }

    }


    /**
     * Needs both share_message and share_url; if either key is absent nothing is shared.
     */
    fun shareContent(json: String) {
        try {
            var jsonObject = JSONObject(json);
            val shareMessage = jsonObject.getString("share_message")
            val shareUrl = jsonObject.getString("share_url")
            ShareHelper.shareText(
                false,
                "",
                "",
                this,
                "Acme Gold Share",
                shareUrl,
                shareMessage, "", ""
            )
        } catch (_: Exception) {
        }
    }


    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The home item finishes the screen at once, with no exit popup, and is still passed on to
        // super.
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarLayout?.toolbar)
    }


    override fun onResume() {
        super.onResume()
        Logger.log(
            "lifecycle-onResume", "GeneralWebView|${baseInfo.redirectedFrom} -> ${baseInfo.screenName}|")
    }

    fun showExitPopup() {
        // Skipped while finishing, so no dialog is attached to an activity that is going away.
        if (!isFinishing) {
            val model = CoordinateFormatter.jsonToInAppWebviewPopup(AppSettings.userSettings)
            val dialog = AlertDialog.Builder(this)
            val view = View.inflate(this, R.layout.dialog_in_app_browser, null)
            val title: AppCompatTextView = view.findViewById(R.id.title)
            val msg: AppCompatTextView = view.findViewById(R.id.msg)

            val dismiss: AppCompatTextView = view.findViewById(R.id.dismiss)
            val backToApp: AppCompatButton = view.findViewById(R.id.backToCallator)

            // Flat offers read as rupees with the amount cut to an integer, e.g. flat, isUpto,
            // 150.0 gives "Upto Rs 150/-"; percentage offers use doubleObjectToString plus "%",
            // with "Upto " in front when isUpto is set.
            cashbackText= if (presenter.cashback.discountType == "flat") if (presenter.cashback.isUpto) "Upto Rs ${presenter.cashback.currentCashback.toInt()}/-" else "Rs ${presenter.cashback.currentCashback.toInt()}/-" else if (presenter.cashback.discountType == "percentage") if (presenter.cashback.isUpto) "Upto ${CoordinateFormatter.doubleObjectToString(presenter.cashback.currentCashback)}%" else "${
                CoordinateFormatter
                    .doubleObjectToString(presenter.cashback.currentCashback)
            }%" else cashbackText

            title.text = model?.title
            // [BRANDNAME] becomes the title from setTitle and [CASHBACKOFFERING] the text built
            // above; if the settings give no model, all four texts are null.
            msg.text =
                model?.message?.replace("[BRANDNAME]", screenTitle)?.replace("[CASHBACKOFFERING]", cashbackText)
            backToApp.text = model?.btnCtaPrimary
            dismiss.text = model?.btnCtnSecondary
            dialog.setView(view)
            val finalDialog = dialog.show()
            // Not cancelable, so back or an outside tap can't close it; only the two buttons do.
            finalDialog.setCancelable(false)
            dismiss.setOnClickListener {
                AppEvents.trackButtonClicked(dismiss.text.toString(), baseInfo.screenName, baseInfo.redirectedFrom)
                finalDialog.dismiss()
            }
            backToApp.setOnClickListener {
                AppEvents.trackButtonClicked(backToApp.text.toString(), baseInfo.screenName, baseInfo.redirectedFrom)
                finalDialog.dismiss()
                // Only the primary button leaves the screen; the secondary one just dismisses and
                // keeps the page open.
                finish()
            }
            // A transparent window background lets the inflated layout's own background and shape
            // show without the default dialog frame.
            finalDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            AppEvents.trackScreenViewed(baseInfo, "online store back popup", "showExitPopup (Popup)")
        }
    }
}
