package com.callator.ui.feature.webview.partnerwebview

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import com.disrupt.callator.R
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.ActivityPartnerWebviewBinding
import com.callator.repository.Repository
import com.callator.repository.local.prefs.Preferences
import com.callator.tracking.analytics.Analytics
import com.callator.utils.AnalyticsTracker
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.CommonUtils
import com.callator.utils.Navigator
import com.callator.utils.ShareHelper
import com.callator.utils.network.NetworkUtil
import com.callator.utils.views.CashbackHeaderHelper
import javax.inject.Inject
import org.json.JSONArray
import org.json.JSONObject

class PartnerWebViewActivity :
    BaseActivity<ActivityPartnerWebviewBinding>(R.layout.activity_partner_webview, BindingInflater), PartnerWebViewView {

    @Inject
    lateinit var repository: Repository

    private lateinit var presenter: PartnerWebViewPresenter
    private var screenTitle: String = ""

    override fun setupListeners() {
        viewBinding?.emptyState?.retryButton?.setOnClickListener {
            loadPartnerUrl()
        }

        viewBinding?.layoutToolbar?.closeButton?.setOnClickListener {
            it.isEnabled = false
            ClickTracker.trackClick(it)
            showExitPopup()
        }

        viewBinding?.swipeRefresh?.setOnRefreshListener {
            viewBinding?.swipeRefresh?.isRefreshing = true
            loadPartnerUrl()
        }
    }

    private var cashbackText: String = ""

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView() {

        viewBinding?.webView?.apply {
            settings.javaScriptEnabled = true
            settings.textZoom = 90
            addJavascriptInterface(JsBridge(this@PartnerWebViewActivity), "AndroidBridge")
            scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            settings.userAgentString = "android"

            settings.builtInZoomControls = false
            settings.displayZoomControls = false
            settings.useWideViewPort = true
            settings.loadWithOverviewMode = true

            settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
            settings.setAppCacheEnabled(false)
            settings.cacheMode = WebSettings.LOAD_DEFAULT
            settings.domStorageEnabled = true

            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            isClickable = true
        }

        WebView.setWebContentsDebuggingEnabled(true)

        viewBinding?.webView?.webChromeClient = object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                viewBinding?.progressBar?.progress = view.progress
            }
        }
    }

    override fun initWebViewClient() {
        setupWebView()
        viewBinding?.webView?.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (viewBinding?.swipeRefresh?.isRefreshing!!) {
                    viewBinding?.swipeRefresh?.isRefreshing = false
                }

                val subcategoriesId = JSONArray()
                val subcategoriesName = JSONArray()

                if (presenter.cashbackDetail().outlet != null) {
                    val cashbackDetail = presenter.cashbackDetail()
                    val outlet = cashbackDetail.outlet

                    if (outlet != null) {
                        for (i in outlet.category?.subcategories!!.indices) {
                            subcategoriesId.put(outlet.category?.subcategories!![i].id)
                            subcategoriesName.put(outlet.category?.subcategories!![i].name)
                        }

                        Analytics.trackOutletView(
                            url,
                            outlet.brand?.name!!,
                            outlet.brand?.id!!,
                            outlet.locationName,
                            outlet.id!!,
                            outlet.category?.id!!,
                            outlet.category?.name,
                            subcategoriesId,
                            subcategoriesName,
                            logBroadcast = true,
                            currentCashback = cashbackDetail.currentCashback,
                            id = cashbackDetail.id,
                            title = cashbackDetail.title,
                            toScreen = toScreen(),
                            fromscreen = fromScreen()
                        )
                    }
                } else {
                    for (i in presenter.outlet().category?.subcategories!!.indices) {
                        subcategoriesId.put(presenter.outlet().category?.subcategories!![i].id)
                        subcategoriesName.put(presenter.outlet().category?.subcategories!![i].name)
                    }

                    Analytics.trackCategoryView(
                        url,
                        presenter.outlet().brand?.name!!,
                        presenter.outlet().brand?.id!!,
                        presenter.outlet().locationName,
                        presenter.outlet().id,
                        presenter.outlet().category?.id!!,
                        presenter.outlet().category?.name,
                        subcategoriesId,
                        subcategoriesName,
                        logBroadcast = true,
                        presenter.cashback().currentCashback,
                        toScreen(),
                        fromScreen()
                    )
                }

                hideProgress()
            }

            override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
                Analytics.trackWebError(description, errorCode, logTo = "webview", toScreen = toScreen(), fromScreen())
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // Handle specific protocol redirects (e.g. tel:, mailto:)
                if (url != null) {
                    if (url.startsWith("tel:")) {
                        val it = Intent(Intent.ACTION_DIAL)
                        it.data = Uri.parse(url)
                        startActivity(it)
                        return true
                    } else if (url.startsWith("mailto:") || url.startsWith("sms:") || url.startsWith("geo:") || url.startsWith(
                            "maps:"
                        )
                    ) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    } else if (url.startsWith("whatsapp://")) {
                        return true
                    }
                }

                // Default: load the URL inside the WebView
                showProgress()
                view.loadUrl(url)
                return true
            }
        }
    }


    override fun hideProgress() {
        viewBinding?.progressBar?.visibility = View.GONE
    }

    fun showProgress() {
        viewBinding?.progressBar?.visibility = View.VISIBLE
    }

    override fun setScreenTitle(screenTitle: String) {
        viewBinding?.layoutToolbar?.screenTitleView?.text = screenTitle
        this.screenTitle = screenTitle
    }

    override fun loadPartnerUrl() {
        if (NetworkUtil.checkInternet()) {
            viewBinding?.webView?.loadUrl(presenter.partnerUrl())


        }
    }

    fun closeScreen() {
        finish()
    }

    private fun canGoBack(): Boolean {
        return viewBinding?.webView!!.canGoBack()
    }

    fun onReady() {}
    override fun onBackPressed() {
        if (canGoBack()) {
            viewBinding?.webView?.goBack()
        } else {
            showExitPopup()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().component()
            .inject(this)

        val redirectedFrom = intent.getStringExtra("redirected_from")!!
        setRedirectedFrom(redirectedFrom)
        setScreenName("webview")
        AppLogger.log(
            "lifecycle-onCreate", "GeneralWebView|${fromScreen()} -> ${toScreen()}|")
        presenter = PartnerWebViewPresenter(this, repository)
        presenter.handleIntent(intent)
        setupListeners()
        CashbackHeaderHelper.bind(
            presenter.outlet(), presenter.cashback(),
            viewBinding?.layoutToolbar?.oldCashBack!!,
            viewBinding?.layoutToolbar?.newCashBack!!,
            viewBinding?.layoutToolbar?.layoutCashback!!
        )
    }

    override fun onLayoutReady(){

    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding?.webView?.destroy()
    }

    fun handleNativeAction(json: String) {
        // Delegate to the Navigator utility
        Navigator.handleAction(this, json)
    }

    fun openExternalUrl(json: String) {
        try {
            var jsonObject = JSONObject(json)
            val url = jsonObject.getString("url")
            ShareHelper.openUrl(this, url)
        } catch (_: Exception) {
        }

    }


    fun shareContent(json: String) {
        try {
            var jsonObject = JSONObject(json);
            val shareMessage = jsonObject.getString("share_message")
            val shareUrl = jsonObject.getString("share_url")
            ShareHelper.share(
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
        if (id == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun setupToolbar() {
        setToolbar(viewBinding?.layoutToolbar?.toolbar)
    }


    override fun onResume() {
        super.onResume()
        AppLogger.log(
            "lifecycle-onResume", "GeneralWebView|${fromScreen()} -> ${toScreen()}|")
        Analytics.trackScreen(toScreen(), fromScreen())
    }

    fun showExitPopup() {
        if (!isFinishing) {
            val model = CommonUtils.getInAppWebviewPopup(Preferences.inappPopupConfig())
            val dialog = AlertDialog.Builder(this)
            val view = View.inflate(this, R.layout.dialog_in_app_browser, null)
            val title: AppCompatTextView = view.findViewById(R.id.title)
            val msg: AppCompatTextView = view.findViewById(R.id.msg)

            val dismiss: AppCompatTextView = view.findViewById(R.id.dismiss)
            val backToApp: AppCompatButton = view.findViewById(R.id.backToCallator)

            cashbackText= if (presenter.cashback().discountType == "flat") if (presenter.cashback().isUpto) "Rs ${presenter.cashback().currentCashback.toInt()}/-" else "Rs ${presenter.cashback().currentCashback.toInt()}/-" else if (presenter.cashback().discountType == "percentage") if (presenter.cashback().isUpto) "Upto ${CommonUtils.formatCashback(presenter.cashback().currentCashback)}%" else "${
                CommonUtils
                    .formatCashback(presenter.cashback().currentCashback)
            }%" else cashbackText

            title.text = model?.title
            msg.text =
                model?.message?.replace("[BRANDNAME]", screenTitle)?.replace("[CASHBACKOFFERING]", cashbackText)
            backToApp.text = model?.btnCtaPrimary
            dismiss.text = model?.btnCtnSecondary
            dialog.setView(view)
            val finalDialog = dialog.show()
            finalDialog.setCancelable(false)
            dismiss.setOnClickListener {
                Analytics.trackClick(dismiss.text.toString(), toScreen(), fromScreen())
                finalDialog.dismiss()
            }
            backToApp.setOnClickListener {
                Analytics.trackClick(backToApp.text.toString(), toScreen(), fromScreen())
                finalDialog.dismiss()
                finish()
                AnalyticsTracker.goHome()
            }
            finalDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
            Analytics.trackScreen(toScreen = "online store back popup ", toScreen())
        }
    }
}
