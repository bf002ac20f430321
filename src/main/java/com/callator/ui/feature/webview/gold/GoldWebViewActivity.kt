/*
 * Shows the "Gold" screen in one of two modes: a paged two-column grid of outlets for gold users,
 * or a web page at the presenter's URL for everyone else. GoldPresenter holds the URL and the
 * outlet list and calls back into the view methods here, while GoldJsBridge, exposed to the page
 * as "AndroidBridge", reaches openFromJson, shareFromJson, reloadOutlets and saveMembership. The
 * bridge is attached only while the WebView shows a page whose scheme and host match the
 * presenter's URL. Paging state (currentPage, pageCount, pageLoading, userScrolled) is shared
 * between the scroll listener, showEmptyError and setPageCount.
 */
package com.callator.ui.feature.webview.gold

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.disrupt.callator.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.callator.App
import com.callator.data.model.interfaces.InterfaceBookmarkOutlet
import com.callator.data.model.user.Membership
import com.callator.data.model.user.User
import com.callator.binding.ActivityGeneralWebviewBinding
import com.callator.helper.AnalyticsTracker
import com.callator.helper.AppLogger
import com.callator.helper.ConfigProvider
import com.callator.helper.Navigator
import com.callator.helper.ShareHelper
import com.callator.helper.network.NetworkUtil
import com.callator.presentation.adapter.outlet.OutletAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.repository.Repository
import com.callator.repository.local.prefs.Preferences
import com.callator.tracking.events.Analytics
import com.callator.util.ui.SpacingItemDecoration

import okhttp3.Cookie

import javax.inject.Inject

import org.json.JSONArray
import org.json.JSONObject

/**
 * Acts as the view for GoldPresenter and as the bookmark callback for OutletAdapter, forwarding
 * both kinds of events to the presenter.
 */
class GoldWebViewActivity : BaseActivity<ActivityGeneralWebviewBinding>(R.layout.activity_general_webview, { ActivityGeneralWebviewBinding.inflate(it) }), GoldView, InterfaceBookmarkOutlet {
    // Created in onCreate; syncCookies, isGoldPage, setupRecyclerView and loadPage all read it, so
    // they must run after onCreate.
    private lateinit var presenter: GoldPresenter
    private lateinit var adapter: OutletAdapter
    private var layoutManager: GridLayoutManager? = null
    private var scrollState: Int = 0
    // Set when a drag starts and cleared when the end of the list is reached, so one drag asks for
    // at most one further page.
    private var userScrolled: Boolean = false
    // Set only when the scroll listener requests a further page; showLoading and hideLoading then
    // toggle the whole loading overlay rather than just its indicator.
    private var pageLoading: Boolean = false
    // Pages are counted from 1; the scroll listener stops requesting once this reaches pageCount.
    var currentPage: Int = 1
    // Only setPageCount writes a new value from outside the paging code, and showEmptyError resets
    // it to 1.
    var pageCount: Int = 1
        private set

    @Inject
    lateinit var repository: Repository

    // The subclass keeps the generic List<Membership> type at runtime so Gson can build typed
    // Membership elements.
    private class MembershipListType : TypeToken<List<Membership>>()

    override fun onExtraSetup() {
    }

    // Retry reloads the web page, not the outlet list.
    override fun bindRetryButton() {
        binding?.emptyLayout?.retryButton?.setOnClickListener {
            loadPage()
        }
    }

    private val canGoBack: Boolean
        get() = binding?.webView?.canGoBack()!!

    // Shows the progress bar as well, so the WebViewClient's onPageFinished is what hides it
    // again.
    override fun showWebView() {
        this.showProgress()
        binding?.webView?.visibility = View.VISIBLE
        binding?.emptyLayout?.emptyContainer?.visibility = View.GONE
    }

    override fun hideProgress() {
        binding?.progressBar?.visibility = View.GONE
    }

    override fun setupToolbar() {
        val toolbar = binding?.toolbarLayout?.toolbar
        setSupportActionBar(toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
    }

    // Opens a new instance of this screen, passing the page's JSON unchanged to Navigator.
    override fun openFromJson(dataJson: String) {
        Navigator.openGoldWebView(this, dataJson)
    }

    override fun shareFromJson(dataJson: String) {
        try {
            val data = JSONObject(dataJson)
            val message = data.getString("share_message")
            val url = data.getString("share_url")
            ShareHelper.share(false, "", "", this, "Brightwave Gold Share", url, message, "", "")
        } catch (e: Exception) {
        }

    }

    override fun reloadOutlets() {
        presenter.reset()
    }

    // Parsing with JSONArray first means anything that is not a JSON array is rejected before Gson
    // runs; the error is logged and the screen stays on the web page.
    override fun saveMembership(dataJson: String) {
        try {
            val jsonArray = JSONArray(dataJson)
            User.getUserProfile().membership = Gson().fromJson(jsonArray.toString(), MembershipListType().type) as java.util.ArrayList<Membership>

            // Switches to the native grid on the main thread, whichever thread called this method.
            runOnUiThread {
                showContent()
            }
        } catch (e: java.lang.Exception) {
            AppLogger.error("Web Exception", e.toString())
        }
    }

    // Wipes every stored cookie, then writes seven cookies for the presenter's URL. The domain
    // comes from the stored auth session, and an empty access token yields an empty access_token
    // cookie. setupContent calls this after setupWebView and before loadPage, so the first request
    // already carries these cookies.
    override fun syncCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeAllCookie()
        val authToken = ConfigProvider.toOAuthToken(Preferences.accessToken)
        var token = ""
        if (authToken.accessToken != "") {
            token = authToken.accessToken
        }
        val authSession = ConfigProvider.toAuthSession(Preferences.authSession)
        // Without an auth session or cookie domain this returns after the cookie store has been
        // cleared, so no cookie is written.
        val domain = authSession?.cookieDomain ?: return

        // Each cookie is built with a fresh builder. The latitude and longitude cookies skip the
        // httpOnly() call that the others make.
        var cb: Cookie.Builder
        var cookie: Cookie
        cb = Cookie.Builder()
        cb.domain(domain)
        cb.path("/")
        cb.httpOnly()
        cb.secure()
        cb.name("access_token")
        cb.value(token)
        cookie = cb.build()
        // OkHttp's Cookie.toString() gives a Set-Cookie style string with the domain, path, secure
        // and httponly attributes, which CookieManager parses.
        cookieManager.setCookie(presenter.url, cookie.toString())
        cb = Cookie.Builder()
        cb.domain(domain)
        cb.path("/")
        cb.httpOnly()
        cb.secure()
        cb.name("city_id")
        // The city id comes from the in-memory user profile rather than from Preferences, unlike
        // the location values below.
        cb.value(ConfigProvider.formatInt(User.getUserProfile().city.id))
        cookie = cb.build()
        cookieManager.setCookie(presenter.url, cookie.toString())
        cb = Cookie.Builder()
        cb.domain(domain)
        cb.path("/")
        cb.secure()
        cb.name("latitude")
        cb.value(ConfigProvider.formatDouble(Preferences.latitude))
        cookie = cb.build()
        cookieManager.setCookie(presenter.url, cookie.toString())
        cb = Cookie.Builder()
        cb.domain(domain)
        cb.path("/")
        cb.secure()
        cb.name("longitude")
        cb.value(ConfigProvider.formatDouble(Preferences.longitude))
        cookie = cb.build()
        cookieManager.setCookie(presenter.url, cookie.toString())
        cb = Cookie.Builder()
        cb.domain(domain)
        cb.path("/")
        cb.httpOnly()
        cb.secure()
        cb.name("app_version")
        cb.value(App.getVersionName())
        cookie = cb.build()
        cookieManager.setCookie(presenter.url, cookie.toString())
        cb = Cookie.Builder()
        cb.domain(domain)
        cb.path("/")
        cb.httpOnly()
        cb.secure()
        cb.name("app_version_code")
        cb.value(ConfigProvider.formatInt(App.getVersionCode()))
        cookie = cb.build()
        cookieManager.setCookie(presenter.url, cookie.toString())
        cb = Cookie.Builder()
        cb.domain(domain)
        cb.path("/")
        cb.httpOnly()
        cb.secure()
        cb.name("os_version")
        cb.value(ConfigProvider.formatInt(App.getOsVersion()))
        cookie = cb.build()
        cookieManager.setCookie(presenter.url, cookie.toString())
    }

    // Hides the web page, shows the grid and toolbar, and clears the search, filter, sort,
    // category, location and offer tracking state before requesting currentPage.
    override fun showContent() {
        setScreenTitle("Gold")
        binding?.webView?.visibility = View.GONE
        binding?.recyclerView?.visibility = View.VISIBLE
        binding?.toolbarLayout?.toolbar?.visibility = View.VISIBLE

        AnalyticsTracker.resetSearchState()
        AnalyticsTracker.resetFilterState()
        AnalyticsTracker.resetSortState()
        AnalyticsTracker.resetCategoryState()
        AnalyticsTracker.resetLocationState()
        AnalyticsTracker.resetOfferState()

        // When offline, showEmptyError resets paging to page 1 and shows the message only if no
        // outlets are loaded yet.
        if (NetworkUtil.checkInternet()) {
            presenter.loadOutlets(currentPage)
        } else {
            NetworkUtil.showNoInternetMessage()
            showEmptyError(resources.getString(R.string.no_internet_connection))
        }
    }

    // Enables JavaScript and attaches the bridge straight away, since the first page loaded is the
    // presenter's own URL.
    @SuppressLint("SetJavaScriptEnabled")
    override fun setupWebView() {
        val settings = this.binding?.webView?.getSettings()
        settings?.setJavaScriptEnabled(true)
        // Text is rendered at 90 percent of its normal size.
        settings?.setTextZoom(90)

        this.binding?.webView?.addJavascriptInterface(GoldJsBridge(this), "AndroidBridge")
        this.binding?.webView?.setScrollBarStyle(33554432)
        this.binding?.webView?.getSettings()?.setUserAgentString("android")
        this.binding?.webView?.getSettings()?.setBuiltInZoomControls(false)
        this.binding?.webView?.getSettings()?.setDisplayZoomControls(false)
        this.binding?.webView?.getSettings()?.setUseWideViewPort(true)
        this.binding?.webView?.getSettings()?.setLoadWithOverviewMode(true)
        this.binding?.webView?.getSettings()?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        this.binding?.webView?.getSettings()?.setAppCacheEnabled(false)
        this.binding?.webView?.getSettings()?.setCacheMode(2)
        this.binding?.webView?.getSettings()?.setDomStorageEnabled(true)
        this.binding?.webView?.setLayerType(2, null)
        // Remote inspection through the debugging tools is turned on only when the app is built
        // debuggable.
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)

        this.binding?.webView?.setWebChromeClient(object : WebChromeClient() {
            // Feeds the page-load progress (0 to 100) into the progress bar.
            public override fun onProgressChanged(webView: WebView, i: Int) {
                super.onProgressChanged(webView, i)
                this@GoldWebViewActivity.binding?.progressBar?.setProgress(webView.progress)
            }
        })
    }

    // Always shows the no-internet message, whatever error the WebView reported.
    override fun showError() {
        this.binding?.emptyLayout?.emptyContainer?.visibility = View.VISIBLE
        this.binding?.emptyLayout?.emptyMessage?.text = this.resources.getString(R.string.no_internet_connection)
        this.hideProgress()
        this.binding?.webView?.visibility = View.GONE
    }

    override fun showProgress() {
        this.binding?.progressBar?.visibility = View.VISIBLE
    }

    // Gold users go straight to the grid. Everyone else gets the web page, set up in the order
    // settings, cookies, load. loadPage does nothing offline, which is why the error is shown
    // separately. The WebViewClient is installed in both branches.
    @SuppressLint("SetJavaScriptEnabled")
    override fun setupContent() {
        this.setupRecyclerView()
        if (User.getUserProfile().isUserGold) {
            this.showContent()
        } else {
            this.binding?.toolbarLayout?.toolbar?.visibility = View.GONE
            this.setupWebView()
            this.syncCookies()
            this.loadPage()
            if (!NetworkUtil.checkInternet()) {
                this.hideLoading()
                this.showError()
            }
        }

        this.binding?.webView?.setWebViewClient(object : WebViewClient() {
            public override fun onPageFinished(webView: WebView, str: String) {
                this@GoldWebViewActivity.hideProgress()
            }

            public override fun onReceivedError(webView: WebView, i: Int, str: String, str2: String) {
                this@GoldWebViewActivity.showError()
            }

            // URLs that are not handed off are loaded by this WebView itself, and true is returned
            // so the system does not load them a second time.
            public override fun shouldOverrideUrlLoading(webView: WebView, str: String?): Boolean {
                // Dialer, mail, SMS and map links are handed to external apps.
                if (str != null) {
                    var intent: Intent
                    // Each scheme must start the URL.
                    if (str.startsWith("tel:")) {
                        // A dial intent only fills in the number; the user still has to place the
                        // call.
                        intent = Intent("android.intent.action.DIAL")
                        intent.data = Uri.parse(str)
                        try {
                            this@GoldWebViewActivity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            AppLogger.error("Web Exception", e.toString())
                        }
                        return true
                    } else if (str.startsWith("mailto:") || str.startsWith("sms:") || str.startsWith("geo:") || str.startsWith("maps:")) {
                        intent = Intent("android.intent.action.VIEW", Uri.parse(str))
                        try {
                            this@GoldWebViewActivity.startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            AppLogger.error("Web Exception", e.toString())
                        }
                        return true
                    }
                }
                // Before each in-page navigation, the bridge is attached or removed to match the
                // target URL.
                this@GoldWebViewActivity.showProgress()
                if (this@GoldWebViewActivity.isGoldPage(str)) {
                    webView.addJavascriptInterface(GoldJsBridge(this@GoldWebViewActivity), "AndroidBridge")
                } else {
                    webView.removeJavascriptInterface("AndroidBridge")
                }
                webView.loadUrl(str)
                return true
            }
        })

    }

    // Only scheme and host are compared; the path, port and query are ignored. A null URL, or a
    // URL with no host or scheme, counts as not a gold page.
    private fun isGoldPage(url: String?): Boolean {
        val target = Uri.parse(url ?: return false)
        val base = Uri.parse(presenter.url)
        val host = target.host ?: return false
        return target.scheme != null && target.scheme.equals(base.scheme, ignoreCase = true) && host.equals(base.host, ignoreCase = true)
    }

    // Outside a page request, only the indicator is hidden and the overlay stays as it was.
    override fun hideLoading() {
        val loadingView = binding?.loading
        if (this.pageLoading) {
            loadingView?.root?.visibility = View.GONE
            loadingView?.loadingIndicator?.visibility = View.GONE
        } else {
            loadingView?.loadingIndicator?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        val loadingView = binding?.loading
        if (this.pageLoading) {
            loadingView?.root?.visibility = View.VISIBLE
            loadingView?.loadingIndicator?.visibility = View.VISIBLE
            return
        }
        loadingView?.loadingIndicator?.visibility = View.VISIBLE
    }

    // Paging is reset even when outlets are already shown, but the empty view appears only when
    // the list is empty, so a failed later page leaves the loaded items visible.
    override fun showEmptyError(msg: String) {
        this.currentPage = 1
        this.pageLoading = false
        this.pageCount = 1
        if (presenter.outlets.isEmpty()) {
            binding?.emptyLayout?.emptyMessage?.text = msg
            binding?.emptyLayout?.emptyContainer?.visibility = View.VISIBLE
            binding?.emptyLayout?.emptyIcon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.emptyLayout?.retryButton?.text = getString(R.string.refresh)
        }
    }

    // The adapter is refreshed as a whole, and the new count then bounds the scroll listener's
    // next requests.
    override fun setPageCount(pageCount: Int) {
        adapter.notifyDataSetChanged()
        this.pageCount = pageCount
    }

    override fun setScreenTitle(screenTitle: String) {
        val actionBar = supportActionBar
        actionBar!!.title = screenTitle
    }

    // The adapter is given presenter.outlets itself, so presenter changes show up once the adapter
    // is notified. The spacing decoration is added only when none exists, but each call adds
    // another scroll listener.
    override fun setupRecyclerView() {
        adapter = OutletAdapter(redirectedFrom, screenName, this, presenter.outlets, this)
        layoutManager = GridLayoutManager(this, 2)

        binding?.recyclerView?.layoutManager = layoutManager
        if (binding?.recyclerView?.itemDecorationCount == 0) {
            binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(1200))
        }

        this.binding?.recyclerView?.setAdapter(adapter)
        this.binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            public override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                super.onScrollStateChanged(recyclerView, i)
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so only a touch drag arms paging;
                // flings and programmatic scrolls do not.
                if (this@GoldWebViewActivity.scrollState != 1 && i == 1) {
                    this@GoldWebViewActivity.userScrolled = true
                }
            }

            public override fun onScrolled(recyclerView: RecyclerView, i: Int, i2: Int) {
                super.onScrolled(recyclerView, i, i2)
                val visibleItemsCount = this@GoldWebViewActivity.layoutManager?.getChildCount()
                val totalItem = this@GoldWebViewActivity.layoutManager?.getItemCount()
                val firstVisibleItem = this@GoldWebViewActivity.layoutManager?.findFirstVisibleItemPosition()
                // i2 is the vertical delta, so only downward scrolls after a drag count.
                if (i2 <= 0 || !this@GoldWebViewActivity.userScrolled) {
                    return
                }
                // Requests the next page once the last item is in view.
                if (firstVisibleItem!! + visibleItemsCount!! == totalItem) {
                    // Example: first visible position 8 and 4 children with 12 items gives 8 + 4 =
                    // 12, so the end is reached; with currentPage 1 and pageCount 3, page 2 is
                    // requested.
                    this@GoldWebViewActivity.userScrolled = false
                    if (NetworkUtil.checkInternet()) {
                        if (this@GoldWebViewActivity.currentPage < this@GoldWebViewActivity.pageCount) {
                            this@GoldWebViewActivity.currentPage++
                            this@GoldWebViewActivity.pageLoading = true
                            this@GoldWebViewActivity.presenter.loadOutlets(this@GoldWebViewActivity.currentPage)
                            return
                        }
                        return
                    }
                    NetworkUtil.showNoInternetMessage()
                }
            }
        })
    }

    // Offline, this leaves the current view unchanged; callers show the error themselves.
    override fun loadPage() {
        if (NetworkUtil.checkInternet()) {
            showWebView()
            binding?.webView?.loadUrl(presenter.url)
        }
    }

    override fun closeScreen() {
        finish()
    }

    // The bridge is set for the entry being returned to before goBack, using the same rule as
    // forward navigation in shouldOverrideUrlLoading.
    override fun onBackPressed() {
        if (this.canGoBack) {
            val webView = binding?.webView
            val history = webView?.copyBackForwardList()
            // canGoBack being true guarantees an earlier entry, so currentIndex - 1 is at least 0.
            val previousUrl = history?.getItemAtIndex(history.currentIndex - 1)?.url
            if (isGoldPage(previousUrl)) {
                webView?.addJavascriptInterface(GoldJsBridge(this), "AndroidBridge")
            } else {
                webView?.removeJavascriptInterface("AndroidBridge")
            }
            webView?.goBack()
        } else {
            finish()
        }
    }

    // Injection must come before the presenter is built, because the presenter takes the injected
    // repository. The launching intent must carry a "redirected_from" extra.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().getComponent().inject(this)
        redirectedFrom = intent.getStringExtra("redirected_from")!!
        screenName = "gold"
        AppLogger.debug("lifecycle-onCreate", "GoldWebViewActivity|${this.redirectedFrom} -> ${this.screenName}|")
        this.presenter = GoldPresenter(this, repository)
        this.presenter.handleIntent(intent)
        bindRetryButton()
    }

    // The home arrow closes the screen outright instead of stepping back through WebView history.
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    // A screen view is recorded on every resume, not only the first.
    override fun onResume() {
        super.onResume()
        AppLogger.debug("lifecycle-onResume", "GoldWebViewActivity|${this.redirectedFrom} -> ${this.screenName}|")
        Analytics.trackScreen(this.screenName, this.redirectedFrom)
    }

    override fun onToggleBookmark(position: Int, id: Int) {
        this.presenter.toggleBookmark(position, id)
    }

    // The outlet list is passed as the change payload for the item at that position.
    override fun notifyItemChanged(position: Int) {
        adapter.notifyItemChanged(position, presenter.outlets)
    }
}
