/*
 * Hosts a web page whose URL comes from `GeneralWebViewPresenter`, and a two-column outlet grid
 * that can replace the page on the same screen. `onCreate` injects the repository and hands the
 * intent to the presenter. `initialize` then builds the grid, configures the WebView with the
 * "AndroidBridge" script interface, writes session cookies and loads the page. Public methods such
 * as `shareContent`, `openExternalUrl` and `updateMembership` take JSON strings and swallow parse
 * failures. Paging state (`page`, `maxPage`, `loadMorePending`, `fullScreenLoading`) is shared by
 * the scroll listener, `setMaxPage`, `showEmptyState` and the loading overlay.
 */
package com.callator.ui.feature.webview.about

import android.annotation.SuppressLint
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
import com.callator.analytics.tracking.AnalyticsTracker
import com.callator.data.model.interfaces.InterfaceBookmarkOutlet
import com.callator.data.model.user.Membership
import com.callator.data.model.user.User
import com.callator.binding.ActivityGeneralWebviewBinding
import com.callator.helper.AppLogger
import com.callator.helper.ConfigProvider
import com.callator.helper.Navigator
import com.callator.helper.ShareHelper
import com.callator.helper.StringUtil
import com.callator.helper.dialog.LoadingHelper
import com.callator.helper.network.NetworkUtil
import com.callator.presentation.adapter.outlet.OutletAdapter
import com.callator.base.fragment.BaseActivity
import com.callator.repository.Repository
import com.callator.repository.local.prefs.Preferences
import com.callator.util.ui.SpacingItemDecoration
import javax.inject.Inject
import okhttp3.Cookie
import org.json.JSONArray
import org.json.JSONObject

class GeneralWebViewActivity :
    BaseActivity<ActivityGeneralWebviewBinding>(
        R.layout.activity_general_webview,
        { ActivityGeneralWebviewBinding.inflate(it) }
    ), GeneralWebViewView, InterfaceBookmarkOutlet {
    @Inject
    lateinit var repository: Repository
    private lateinit var presenter: GeneralWebViewPresenter
    private lateinit var adapter: OutletAdapter
    private var layoutManager: GridLayoutManager? = null
    // Set when a drag starts and cleared once the list bottom is reached, so one drag asks for at
    // most one further page.
    private var loadMorePending = false
    private var scrollState = 0
    // Current outlet page, starting at 1; advanced by the scroll listener and reset to 1 by
    // `showEmptyState`.
    var page = 1
    // Chooses how `showLoading`/`hideLoading` behave: true toggles the whole overlay root, false
    // only the inner loading view. It becomes true once paging begins.
    private var fullScreenLoading = false
    // Last page reported through `setMaxPage`; no page beyond it is requested.
    private var maxPage = 1

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarBinding?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun bindListeners() {
        // Retrying only reloads the web page; while offline `loadPageUrl` does nothing, so the
        // empty state stays visible.
        binding?.emptyState?.retryButton?.setOnClickListener { v: View? -> loadPageUrl() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must come before the presenter is built, because the presenter receives the
        // lateinit `repository`.
        App.getInstance().appComponent.inject(this)
        val screenName = intent.getStringExtra("redirected_from")
        setRedirectedFrom(screenName)
        screenType = "webview"
        AppLogger.debug(
            "lifecycle-onCreate",
            "AboutWebViewActivity|" + redirectedFrom() + " -> " + screenType + "|"
        )
        presenter = GeneralWebViewPresenter(this, repository)
        presenter.handleIntent(intent)
        bindListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the WebView after the base class has torn down the activity.
        binding?.webView?.destroy()
    }

    // Always shows the no-internet text, including when called from `onReceivedError` for other
    // load failures.
    fun showError() {
        binding?.emptyState?.emptyLayout?.visibility = View.VISIBLE
        binding?.emptyState?.messageText?.text = getResources().getString(R.string.no_internet_connection)
        hideProgress()
        binding?.webView?.visibility = View.GONE
    }

    fun showProgress() {
        binding?.progressBar?.visibility = View.VISIBLE
    }

    fun hideProgress() {
        binding?.progressBar?.visibility = View.GONE
    }

    fun openNativeLink(data: String) {
        Navigator.instance.openNative(this, data)
    }

    // Expects a JSON object with a "url" key; malformed input or a missing key is silently
    // ignored.
    fun openExternalUrl(data: String) {
        try {
            val input = JSONObject(data)
            ShareHelper.shareHelperInstance.openUrl(this, input.getString("url"))
        } catch (e: Exception) {
        }
    }

    // Reads optional keys from a JSON object and defaults each missing one to an empty string. A
    // non-empty "share_type" selects the target, and a value other than more, whatsapp or facebook
    // matches no branch, so nothing is shared. The loading dialog is hidden here only on failure;
    // `onResume` hides it on return to the screen.
    fun shareContent(data: String) {
        try {
            LoadingHelper.LoadingDialogHelper.show(this)
            val input = JSONObject(data)
            val shareMessage = if (input.has("share_message")) input.getString(
                "share_message"
            ) else ""
            val shareUrl =
                if (input.has("share_url")) input.getString("share_url") else ""
            val shareType =
                if (input.has("share_type")) input.getString("share_type") else ""
            val base64 =
                if (input.has("share_image")) input.getString("share_image") else ""
            if (shareType != "") {
                val image = StringUtil.convertString64ToImage(base64)
                when (shareType) {
                    "more" -> ShareHelper.shareHelperInstance.shareMore(
                        this,
                        image,
                        shareMessage,
                        shareUrl
                    )

                    "whatsapp" -> ShareHelper.shareHelperInstance.shareWhatsApp(
                        this,
                        image,
                        shareMessage,
                        shareUrl
                    )

                    "facebook" -> ShareHelper.shareHelperInstance.shareFacebook(
                        this,
                        image,
                        shareMessage,
                        shareUrl
                    )
                }
            } else {
                // Without a share type, the generic share is used with just the URL and message.
                ShareHelper.shareHelperInstance.share(false, "", "", this, "Share", shareUrl, shareMessage, "", "")
            }
        } catch (e: Exception) {
            LoadingHelper.LoadingDialogHelper.hide(this)
            e.message
        }
    }

    fun refreshOutlets() {
        presenter.refresh()
    }

    // Expects a JSON array of membership objects. Gson parses it into a list that replaces the
    // memberships on the cached user profile, and the screen then switches to the outlet grid.
    fun updateMembership(data: String) {
        try {
            val input = JSONArray(data)

            val user: User = User.getUserProfile()
            val membership = Gson().fromJson<ArrayList<Membership>>(
                input.toString(),
                object : TypeToken<List<Membership>>() {}.type
            )
            user.setMembership(membership)
            // `showContent` changes views, so it is posted to the UI thread; this lets callers on
            // other threads use this method.
            runOnUiThread(object : Runnable {
                override fun run() {
                    showContent()
                }
            })
        } catch (e: Exception) {
            AppLogger.error("Web Exception", e.toString())
        }
    }


    // Offline this is a no-op; callers such as `initialize` show the error themselves.
    fun loadPageUrl() {
        if (NetworkUtil.checkInternet()) {
            showWebView()
            binding?.webView?.loadUrl(presenter.getPageUrl())
        }
    }

    // Wipes the WebView cookie store, then sets cookies for the page URL: access token, city id,
    // latitude, longitude, app version, version code and OS version. It must run before
    // `loadPageUrl` so that the first request carries them. Latitude and longitude are not
    // httpOnly, so page script can read them; the others can only be read by the server.
    private fun syncCookies() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.removeAllCookie()
        val oAuthObj = ConfigProvider.ConfigHelper.toOAuthToken(Preferences.instance.oauthToken())
        var accessToken = ""
        // With no stored token, the cookie carries an empty value rather than being skipped.
        if (oAuthObj.accessToken != "") {
            accessToken = oAuthObj.accessToken
        }
        val authSession = ConfigProvider.ConfigHelper.toAuthSession(Preferences.instance.authSession())
        // Requires a stored auth session; a null session throws here before any cookie is written.
        val domain = authSession?.domain!!

        val tokenCookie = Cookie.Builder()
            .domain(domain)
            .path("/")
            .httpOnly()
            .secure()
            .name("access_token")
            .value(accessToken)
            .build()
        cookieManager.setCookie(
            presenter.getPageUrl(),
            tokenCookie.toString()
        )
        val cityCookie = Cookie.Builder()
            .domain(domain)
            .path("/")
            .httpOnly()
            .secure()
            .name("city_id")
            .value(ConfigProvider.ConfigHelper.formatInt(User.getUserProfile().city.id))
            .build()
        cookieManager.setCookie(presenter.getPageUrl(), cityCookie.toString())
        val latitudeCookie = Cookie.Builder()
            .domain(domain)
            .path("/")
            .secure()
            .name("latitude")
            .value(ConfigProvider.ConfigHelper.formatDouble(Preferences.instance.latitude()))
            .build()
        cookieManager.setCookie(
            presenter.getPageUrl(),
            latitudeCookie.toString()
        )
        val longitudeCookie = Cookie.Builder()
            .domain(domain)
            .path("/")
            .secure()
            .name("longitude")
            .value(ConfigProvider.ConfigHelper.formatDouble(Preferences.instance.longitude()))
            .build()
        cookieManager.setCookie(
            presenter.getPageUrl(),
            longitudeCookie.toString()
        )
        val appVersionCookie = Cookie.Builder()
            .domain(domain)
            .path("/")
            .httpOnly()
            .secure()
            .name("app_version")
            .value(App.versionName())
            .build()
        cookieManager.setCookie(
            presenter.getPageUrl(), appVersionCookie.toString()
        )
        val appVersionCodeCookie = Cookie.Builder()
            .domain(domain)
            .path("/")
            .httpOnly()
            .secure()
            .name("app_version_code")
            .value(ConfigProvider.ConfigHelper.formatInt(App.versionCode()))
            .build()
        cookieManager.setCookie(
            presenter.getPageUrl(),
            appVersionCodeCookie.toString()
        )
        val osVersionCookie = Cookie.Builder()
            .domain(domain)
            .path("/")
            .httpOnly()
            .secure()
            .name("os_version")
            .value(ConfigProvider.ConfigHelper.formatInt(App.osVersion()))
            .build()
        cookieManager.setCookie(
            presenter.getPageUrl(),
            osVersionCookie.toString()
        )
    }

    fun getMaxPage(): Int {
        return maxPage
    }

    fun showWebView() {
        showProgress()
        binding?.webView?.visibility = View.VISIBLE
        binding?.emptyState?.emptyLayout?.visibility = View.GONE
    }

    // Enables JavaScript and DOM storage and renders text at 90 percent. It replaces the user
    // agent with "android" and disables caching, so every load fetches fresh content. Remote
    // debugging is enabled only in debuggable builds. The chrome client mirrors load progress into
    // the progress bar.
    @SuppressLint("SetJavaScriptEnabled")
    fun configureWebView() {
        val settings = binding?.webView?.getSettings()
        settings?.setJavaScriptEnabled(true)
        settings?.setTextZoom(90)

        // Register the custom JS bridge so the page can call window.AndroidBridge.xxx(...)
        binding?.webView?.addJavascriptInterface(WebBridge(this, "gold"), "AndroidBridge")
        binding?.webView?.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY)
        binding?.webView?.getSettings()?.setUserAgentString("android")
        binding?.webView?.getSettings()?.setBuiltInZoomControls(false)
        binding?.webView?.getSettings()?.setDisplayZoomControls(false)
        binding?.webView?.getSettings()?.setUseWideViewPort(true)
        binding?.webView?.getSettings()?.setLoadWithOverviewMode(true)
        binding?.webView?.getSettings()?.setRenderPriority(WebSettings.RenderPriority.HIGH)
        binding?.webView?.getSettings()?.setAppCacheEnabled(false)
        binding?.webView?.getSettings()?.setCacheMode(WebSettings.LOAD_NO_CACHE)
        binding?.webView?.getSettings()?.setDomStorageEnabled(true)
        binding?.webView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        WebView.setWebContentsDebuggingEnabled((applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0)
        binding?.webView?.setWebChromeClient(object : WebChromeClient() {
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                super.onProgressChanged(view, newProgress)
                binding?.progressBar?.progress = view.getProgress()
            }
        })
    }

    // Hides the web page, shows the grid and toolbar, and requests the outlet page currently held
    // in `page`. Offline, it shows the empty state instead.
    fun showContent() {
        binding?.webView?.visibility = View.GONE
        binding?.recyclerView?.visibility = View.VISIBLE
        binding?.toolbarBinding?.toolbar?.visibility = View.VISIBLE
        setScreenTitle("Gold")
        if (NetworkUtil.checkInternet()) {
            presenter.loadOutlets(page)
        } else {
            NetworkUtil.showNoInternet()
            showEmptyState(
                getResources().getString(R.string.no_internet_connection)
            )
        }
    }

    override fun closeScreen() {
        finish()
    }

    // The adapter reads the presenter's outlet list directly, and this activity is passed as the
    // bookmark listener.
    fun setupRecyclerView() {
        val category = redirectedFrom()
        val screen_name = screenType
        val outlets = presenter.getOutlets()
        adapter = OutletAdapter(category, screen_name, this, outlets, this)
        layoutManager = GridLayoutManager(this, 2)
        binding?.recyclerView?.setLayoutManager(layoutManager)
        // Adding the decoration only when none exists keeps repeated setup from stacking the
        // spacing.
        if (binding?.recyclerView?.getItemDecorationCount() == 0) {
            binding?.recyclerView?.addItemDecoration(SpacingItemDecoration(1200))
        }
        binding?.recyclerView?.setAdapter(adapter)
        binding?.recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (scrollState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    // The start of a drag arms the next page request.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                        loadMorePending = true
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // First visible position plus the number of attached children equals the item
                // count only when the last item is on screen. Example: position 10, 10 children,
                // 20 items gives 20 == 20, which triggers a load.
                val firstVisibleItem: Int? = layoutManager?.childCount
                val totalItemCount: Int? = layoutManager?.itemCount
                val visibleItemCount: Int? = layoutManager?.findFirstVisibleItemPosition()
                // Only downward scrolling can trigger paging.
                if (dy > 0) {
                    if (loadMorePending) {
                        if ((visibleItemCount!! + firstVisibleItem!!) == totalItemCount) {
                            loadMorePending = false

                            if (NetworkUtil.checkInternet()) {
                                // With maxPage 3, page 2 advances to 3 and loads it; at page 3
                                // nothing more is requested.
                                if (page < getMaxPage()) {
                                    page += 1
                                    fullScreenLoading = true
                                    presenter.loadOutlets(page)
                                }
                            } else {
                                NetworkUtil.showNoInternet()
                            }
                        }
                    }
                }
            }
        })
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initialize() {
        setupRecyclerView()
        binding?.toolbarBinding?.toolbar?.visibility = View.GONE
        configureWebView()
        syncCookies()
        loadPageUrl()
        if (!NetworkUtil.checkInternet()) {
            hideLoading()
            showError()
        }
        binding?.webView?.setWebViewClient(object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                hideProgress()
            }

            override fun onReceivedError(
                view: WebView,
                errorCode: Int,
                description: String,
                failingUrl: String,
            ) {
                showError()
            }

            // Routes each link: "tel:" opens the dialer, and mailto/sms/geo/maps open via
            // ACTION_VIEW. Other links off the page's host go to `ShareHelper.openUrl`. Same-host
            // links load in this WebView with the progress bar shown.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url != null) {
                    if (url.startsWith("tel:")) {
                        val intent = Intent(Intent.ACTION_DIAL).apply { data = Uri.parse(url) }
                        startActivity(intent)
                        return true
                    }
                    if (url.startsWith("mailto:")
                        || url.startsWith("sms:")
                        || url.startsWith("geo:")
                        || url.startsWith("maps:")
                    ) {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                        return true
                    }
                    if (!isPageHost(url)) {
                        ShareHelper.shareHelperInstance.openUrl(this@GeneralWebViewActivity, url)
                        return true
                    }
                }
                showProgress()
                view.loadUrl(url)
                return true
            }
        })
    }

    private fun isPageHost(url: String): Boolean {
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: return false
        if (!scheme.equals("https", ignoreCase = true) && !scheme.equals("http", ignoreCase = true)) {
            return false
        }
        val host = uri.host ?: return false
        val pageHost = Uri.parse(presenter.getPageUrl()).host ?: return false
        return host.equals(pageHost, ignoreCase = true)
    }

    protected override fun onLayoutReady() {}
    // In full-screen mode it hides both the overlay root and the inner view; otherwise only the
    // inner view is hidden.
    override fun hideLoading() {
        if (fullScreenLoading) {
            if (binding?.loading != null) {
                binding?.loading?.root?.visibility = View.GONE
                binding?.loading?.loadingView?.visibility = View.GONE
            }
        } else {
            binding?.loading?.loadingView?.visibility = View.GONE
        }
    }

    override fun showLoading() {
        if (fullScreenLoading) {
            if (binding?.loading != null) {
                binding?.loading?.root?.visibility = View.VISIBLE
                binding?.loading?.loadingView?.visibility = View.VISIBLE
            }
        } else {
            binding?.loading?.loadingView?.visibility = View.VISIBLE
        }
    }

    // Resets paging so a later load starts again from page 1. The message is shown only when no
    // outlets are loaded, so a failure on a later page keeps the existing items visible.
    override fun showEmptyState(message: String) {
        page = 1
        fullScreenLoading = false
        maxPage = 1
        if (presenter.getOutlets().isEmpty()) {
            binding?.emptyState?.messageText?.text = message
            binding?.emptyState?.emptyLayout?.visibility = View.VISIBLE
            binding?.emptyState?.icon?.setImageDrawable(resources.getDrawable(R.drawable.ic_api_error))
            binding?.emptyState?.retryButton?.text = "Refresh"
        }
    }

    // The adapter is refreshed before the new limit is stored; the scroll listener reads that
    // limit on later scrolls.
    override fun setMaxPage(maxPage: Int) {
        adapter.notifyDataSetChanged()
        this.maxPage = maxPage
    }

    override fun onResume() {
        super.onResume()
        AppLogger.debug(
            "lifecycle-onResume",
            "AboutWebViewActivity|" + redirectedFrom() + " -> " + screenType + "|"
        )
        AnalyticsTracker.logScreenView(screenType, redirectedFrom())
        // Dismisses any loading dialog left open by `shareContent` when the user returns from a
        // share target.
        LoadingHelper.LoadingDialogHelper.hide(this)
    }


    override fun onToggleBookmark(position: Int, state: Int) {
        presenter.toggleBookmark(position, state)
    }

    override fun updateItem(position: Int) {
        // The outlet list is passed as the change payload for that position.
        adapter.notifyItemChanged(position, presenter.getOutlets())
    }

    fun setScreenTitle(screenTitle: String) {
        // Requires the action bar installed by `setupToolbar`; it throws if none is set.
        supportActionBar!!.setTitle(screenTitle)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the screen, and the event is still passed to the base class.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        // Back steps through the web history first and closes the screen only when there is none.
        if (canWebViewGoBack()) binding?.webView?.goBack() else finish()
    }

    private fun canWebViewGoBack(): Boolean {
        // Throws if the binding or WebView is null.
        return binding?.webView?.canGoBack()!!
    }

}
