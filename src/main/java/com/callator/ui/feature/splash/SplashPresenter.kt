/*
 * Routes the intents that start the splash screen. Push taps, pushes without a payload, app links,
 * app shortcuts and plain launches each end in a view callback, and AppSettings flags are updated
 * along the way. Incoming links are turned into a PushModel by buildModelFromUri, and that model's
 * type decides whether AppNavigator opens an in-app screen or the URL goes to the browser. An
 * analytics event is tracked before either one. Link handling casts the context to SplashActivity
 * and finishes it, so callers must pass that activity. The two repository fetches are independent
 * and write their results into AppSettings on success.
 */
package com.callator.ui.feature.splash

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.data.remote.config.AppConfigResponse
import com.callator.data.remote.feed.wrapper.JsonDataResponse
import com.callator.push.PushModel
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.storage.settings.AppSettings
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.Validators
import com.callator.cashback.DebugUtils
import com.callator.cashback.DeviceInfo
import com.callator.helpers.network.HttpUtils
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class SplashPresenter(
    private val view: SplashView,
    private val repository: AppRepository?) {
    /**
     * Values that start and end with a slash are matched against the link path with startsWith.
     * The others are matched with endsWith, apart from brandSuffix, which is also tested against a
     * single segment.
     */
    private val generalPath = "/general"
    private val brandSuffix = "-brand"
    private val outletSuffix = "-outlet"
    private val reviewSuffix = "-review"
    private val writeReviewPath = "/write-review"
    private val walletPath = "/wallet"
    private val wallPath = "/wall"
    private val invitePath = "/invite"
    private val cashbackHistoryPath = "/cashback/history"
    private val cashbackAccountDetailsPath = "/cashback/account-details"
    private val cashbackPendingPath = "/cashback/pending"
    private val spinTheWheelPath = "/spin-the-wheel"
    private val topupPath = "/topup"
    private val educationVideoPath = "/education-video"
    private val categoryPath = "/category/"
    private val collectionPath = "/collection/"
    private val brandsPath = "/brands/"
    private val userPath = "/user/"
    private val campaignsPath = "/campaigns/"
    private val subCategoryPath = "/sub-category/"
    private val specialBrandsPath = "/special-brands/"
    private val cashbackActivatedPath = "/cashback-activated/"

    /**
     * Returns without doing anything when the link is null. Otherwise the first path segment picks
     * the share-source label. For example, /referral/abc gives "invite", and /promo/abc or an
     * empty path gives "campaign".
     */
    fun onDynamicLink(context: Context, pendingDynamicLinkData: PendingDynamicLinkData) {
        if (pendingDynamicLinkData.link != null) {
            val dynamicLink = pendingDynamicLinkData.link
            Logger.debug("Splash->dynamic", dynamicLink.toString() + " : " + dynamicLink.lastPathSegment + " : " + dynamicLink.query)

            // The size check keeps an empty path from indexing pathSegments[0].
            val sourcePage = if (dynamicLink.pathSegments.size > 0 && dynamicLink.pathSegments[0] == "referral") {
                "invite"
            } else {
                "campaign"
            }
            openDeepLink(sourcePage, "external", context, dynamicLink)
        }
    }

    /**
     * Copies the launcher extras into fixed PushModel positions, so an absent extra leaves null in
     * its slot. The "type" extra takes the same slot that buildModelFromUri fills with the link
     * type.
     */
    private fun buildModelFromShortcut(i: Intent): PushModel {
        val category_slug = i.getStringExtra("type")
        val category_slug2 = i.getStringExtra("slug")
        val category_slug3 = i.getStringExtra("handle")
        val category_slug4 = i.getStringExtra("url")
        val browser_redirection = i.getStringExtra("query_param")
        return PushModel("",
            "",
            "",
            "",
            "",
            category_slug,
            "0",
            category_slug2,
            category_slug3,
            category_slug4,
            "app shortcut",
            browser_redirection)
    }

    /**
     * The branches are tried in order and the first match wins, so suffix checks take precedence
     * over the prefix checks below them. For example, /category/foo/wallet becomes "wallet", not
     * "category". A path with no segments returns a default PushModel().
     */
    private fun buildModelFromUri(uri: Uri): PushModel {
        if (uri.pathSegments.size > 0) {
            var type = ""
            var category_slug2 = ""
            var handle = ""
            var url = ""
            var product_id = ""
            var source = ""

            // Because type stays empty here, openDeepLink sends these links to the browser rather
            // than into the app.
            if (uri.path.toString().startsWith(cashbackActivatedPath)) {
                // activation links carry no target, every field stays empty
            } else {
                if (uri.path.toString().endsWith(generalPath)) {
                    type = "general"
                    source = type
                } else if (uri.path.toString().endsWith(outletSuffix)) {
                    type = "outlet"
                    product_id = uri.query ?: ""
                    category_slug2 = uri.pathSegments[uri.pathSegments.size - 2]
                    // If that segment is neither a valid domain nor ends in "-brand", type is
                    // cleared so the link opens in the browser. Source still records "outlet" for
                    // analytics.
                    if (!Validators.isValidDomain(category_slug2) && !category_slug2.endsWith(brandSuffix)) {
                        type = ""
                        source = "outlet"
                    } else {
                        source = type
                    }
                } else if (uri.path.toString().endsWith(reviewSuffix)) {
                    // "/write-review" also ends with "-review"
                    if (uri.path.toString().endsWith(writeReviewPath)) {
                        type = "write_review"
                        product_id = uri.query ?: ""
                        category_slug2 = uri.pathSegments[uri.pathSegments.size - 2]
                        // Steps back one more segment when the review sits under an outlet. For
                        // example, /acme.com/x-outlet/write-review has three segments, so
                        // "x-outlet" is replaced with "acme.com".
                        if (category_slug2.endsWith(outletSuffix) && uri.pathSegments.size > 2) {
                            category_slug2 = uri.pathSegments[uri.pathSegments.size - 3]
                        }
                        if (!Validators.isValidDomain(category_slug2) && !category_slug2.endsWith(brandSuffix)) {
                            type = ""
                            source = "write_review"
                        } else {
                            source = type
                        }
                    } else {
                        // Any other path ending in "-review" uses its last segment as the slug.
                        type = "review"
                        category_slug2 = uri.lastPathSegment.toString()
                        source = type
                    }
                } else if (uri.path.toString().endsWith(walletPath)) {
                    type = "wallet"
                    source = type
                } else if (uri.path.toString().endsWith(wallPath)) {
                    type = "wall"
                    source = type
                } else if (uri.path.toString().endsWith(invitePath)) {
                    type = "invite"
                    source = type
                } else if (uri.path.toString().endsWith(cashbackHistoryPath)) {
                    type = "cashback_history"
                    source = "cashback history"
                } else if (uri.path.toString().endsWith(cashbackAccountDetailsPath)){
                    type = "cashback_account_details"
                    source = "cashback account details"
                } else if (uri.path.toString().endsWith(cashbackPendingPath)){
                    type = "cashback_pending"
                    source = "cashback pending"
                } else if (uri.path.toString().startsWith(categoryPath)) {
                    category_slug2 = uri.lastPathSegment.toString()
                    type = "category"
                    source = type
                } else if (uri.path.toString().startsWith(collectionPath)) {
                    category_slug2 = uri.lastPathSegment.toString()
                    type = "collection"
                    source = type
                } else if (uri.path.toString().startsWith(brandsPath)) {
                    category_slug2 = uri.lastPathSegment.toString()
                    type = "brands"
                    source = type
                } else if (uri.path.toString().startsWith(userPath)) {
                    type = "user"
                    handle = uri.lastPathSegment.toString()
                    source = type
                } else if (uri.path.toString().startsWith(campaignsPath)) {
                    category_slug2 = uri.lastPathSegment.toString()
                    type = "campaigns"
                    source = type
                } else if (uri.path.toString().startsWith(subCategoryPath)) {
                    category_slug2 = uri.lastPathSegment.toString()
                    type = "sub_category"
                    source = "sub category"
                } else if (uri.path.toString().startsWith(specialBrandsPath)) {
                    category_slug2 = uri.lastPathSegment.toString()
                    type = "special_brands"
                    source = "special brands"
                } else if (uri.path.toString().endsWith(spinTheWheelPath)){
                    type = "spin_the_wheel"
                    source = "spin the wheel"
                } else if (uri.path.toString().endsWith(topupPath)) {
                    type = "topup"
                    source = type
                } else if (uri.path.toString().endsWith(educationVideoPath)){
                    type = "education_video"
                    source = "education video"
                }else if (Validators.isValidDomain(uri.lastPathSegment.toString()) || uri.path.toString().endsWith(brandSuffix)) {
                    category_slug2 = uri.lastPathSegment.toString()
                    product_id = uri.query ?: ""
                    type = "brand"
                    source = type
                } else {
                    // any other link is handed over as a plain url
                    type = "url"
                    // Only this branch fills url, and it stores the whole link, query included.
                    source = type
                    url = uri.toString()
                }
            }
            // Arguments are positional: type, a fixed "0", slug, handle, url, the "deeplink"
            // origin label, product_id, and then the analytics source.
            return PushModel("",
                "",
                "",
                "",
                "",
                type,
                "0",
                category_slug2,
                handle,
                url,
                "deeplink",
                product_id,
                source)
        }
        return PushModel()
    }

    /**
     * Records install attribution, parses the link, tracks it, then either opens an in-app screen
     * or the browser, and finally finishes the splash activity. The two labels are passed only to
     * analytics.
     */
    fun openDeepLink(linkShareSource: String, source: String, context: Context, url: Uri) {
        val utm_source = url.getQueryParameter("utm_source")
        val utm_campaign = url.getQueryParameter("utm_campaign")
        val utm_medium = url.getQueryParameter("utm_medium")

        // The raw query is parsed into a map that is used solely as the analytics payload.
        val intent_args: Map<String, String> = HttpUtils.parseQueryParams((url.query as String?).toString())
        val isFirstInstallation = DeviceInfo.isFreshInstall()

        // Runs only on a fresh install that is still marked as first run. Each setting is written
        // only while empty, so the first link's UTM values are kept. Because first run is cleared
        // at the end of this method, later links skip this block.
        if (isFirstInstallation && AppSettings.isFirstRun) {
            // Store the install attribution only once
            if (AppSettings.refreshToken.isEmpty()) {
                AppSettings.refreshToken = utm_source ?: ""
            }
            if (AppSettings.sessionId.isEmpty()) {
                AppSettings.sessionId = utm_campaign ?: ""
            }
            if (AppSettings.deviceAlias.isEmpty()) {
                AppSettings.deviceAlias = utm_medium ?: ""
            }
        }

        // The model is built before tracking, so the event can include the model's redirection
        // value.
        val linkClicked: PushModel = buildModelFromUri(url)

        AppEvents.trackDeeplinkReceived(url.toString(), intent_args, linkShareSource, linkClicked.mixpanelUrlRedirection.toString(), source)

        // Links with a type open inside the app
        if (linkClicked.type != "") {
            // The model travels inside the intent, flagged as a deep link, so the next screen can
            // route from its type.
            context.startActivity(AppNavigator.createPushIntent(context, false, linkClicked, "is_intent_deep_link", "deeplink"))
        } else {
            // Links without a type open in the browser
            ShareHelper.openInChrome(context, url.toString())
        }

        // First run is cleared on both branches. The cast requires that the caller passed the
        // SplashActivity itself.
        AppSettings.setFirstRun(false)
        (context as SplashActivity).finish()
    }

    /**
     * The logging lines only print link parts. Links on the attribution host ignore their path and
     * route by session state. All other links are dispatched by scheme into openDeepLink, and a
     * link with a null scheme does nothing.
     */
    fun onUniversalLink(context: Context, deepLink: Uri) {
        Logger.debug("Splash->universal", deepLink.toString() + ":")
        Logger.debug("Splash->universal", deepLink.scheme + " : " + deepLink.lastPathSegment + " : " + deepLink.query + " : " + deepLink.getQueryParameters("outled_id"))
        Logger.debug("Splash->universal", deepLink.path + " : " + deepLink.pathSegments + ":" + deepLink.encodedPath)
        Logger.debug("Splash->universal query", deepLink.query + " : " + deepLink.queryParameterNames)

        if (deepLink.host.contains("exampleapp.onelink.example")) {

            // Logged-in users who have not seen the tutorial go to city selection, logged-in users
            // who have seen it go home, and logged-out users go to onboarding.
            if (AppSettings.isLoggedIn) {
                if (!AppSettings.isTutorialSeen) {
                    AppNavigator.openSelectCity(context, (context as SplashActivity).baseInfo.screenName, "auto")
                } else {
                    val activity = context as SplashActivity
                    AppNavigator.openHomeAndFinish(activity, activity.baseInfo.screenName)
                }
            } else {
                AppNavigator.openOnBoarding(context, (context as SplashActivity).baseInfo)
            }
        } else if (deepLink.scheme != null) {
            // The scheme only chooses the analytics labels. Two schemes share the ads label, the
            // tracking-tool scheme is labelled in-app, and every other scheme is labelled "app".
            when (deepLink.scheme) {
                "fbexampleapp", "exampleapp" -> {
                    openDeepLink("fb-ads", "external", context, deepLink)
                }
                "mpexampleapp" -> {
                    openDeepLink("mixpanel", "in-app", context, deepLink)
                }
                else -> {
                    openDeepLink("app", "external", context, deepLink)
                }
            }
        }
    }

    /**
     * Branches are checked in order, so a push extra wins over intent data, and intent data wins
     * over a shortcut flag. setupFacebookLinks runs after every branch.
     */
    fun handleIntent(intent: Intent) {
        val currentVersion = App.versionCode
        // setupAppState runs only while the stored sessionCount is lower than the current version
        // code.
        if (AppSettings.sessionCount < currentVersion) {
            view.setupAppState()
        }
        if (intent.hasExtra("is_intent_push_clicked")) {
            // The push branch requires the bundle and parcelable to be present. If either is
            // missing, the cast fails.
            val model =
                intent.getBundleExtra("bundle_push_model")?.getParcelable<PushModel>("parcelable_push_model") as PushModel
            AppEvents.trackPushClicked(model, AppSettings.isLoggedIn)
            view.checkVersionAndRoute("push")
            AppSettings.setFirstRun(false)
        } else if (intent.hasExtra("push_without_payload")) {
            val message = intent.getStringExtra("message").toString()
            AppEvents.trackBasicPushClicked("", message, AppSettings.isLoggedIn)
            view.checkVersionAndRoute("push")
            AppSettings.setFirstRun(false)
        } else if (intent.data != null) {
            view.setupAppLinks(intent)
        }else if (intent.hasExtra("app_shortcut_clicked")){
            val model = buildModelFromShortcut(intent)
            AppSettings.setFirstRun(false)
            AppEvents.trackShortcutClicked(model.type!!, "splash", "app shortcut")
            // An "onboarding" shortcut is routed like a normal launch and stores no model. Every
            // other shortcut type is saved for the next screen.
            if (model.type != "onboarding") {
                //Starting home screen with extra push
                AppSettings.pushModel = CoordinateFormatter.pushModelToJson(model)
                view.checkVersionAndRoute("app shortcut")
            } else {
                view.checkVersionAndRoute("splash")
            }
        } else {
            view.checkVersionAndRoute("splash")
            AppSettings.setFirstRun(false)
        }
        view.setupFacebookLinks(intent)
    }

    /**
     * Does nothing when repository is null. On success the config is stored in AppSettings as
     * JSON, and on a plain error a toast is shown. Error codes and JSON error responses are
     * ignored.
     */
    fun fetchUserProfile() {
        repository?.appSettings(object : TypedCallback<AppConfigResponse> {
            override fun onError(error: String) {
                NetworkUtils.showToast(error)
            }

            override fun onSuccess(data: AppConfigResponse, message: String?) {
                AppSettings.appSettings = CoordinateFormatter.toJsonAppSettings(data.config!!)
            }

            override fun onErrorCode(error: String, errorCode: Int) {

            }

            override fun onJsonResponse(response: JSONObject, error: String) {

            }
        })
    }

    /**
     * Skipped entirely on the debug backend, and does nothing when repository is null. Only a
     * successful response turns analytics on. Every failure callback just logs, so the flag keeps
     * its previous value.
     */
    fun fetchUserMeta() {
        if (DebugUtils.isDebugBackend()) {
            return
        }
        repository?.userMeta("", AppSettings.playerId, "", "", object : TypedCallback<JsonDataResponse> {
            override fun onSuccess(data: JsonDataResponse, message: String?) {
                Logger.debug("API-LOGS apiUserMeta", "onSuccess: SplashPresenter")
                AppSettings.isAnalyticsEnabled = true
            }

            override fun onErrorCode(error: String, errorCode: Int) {
                Logger.debug("API-LOGS apiUserMeta", "onError: SplashPresenter")
            }
            override fun onJsonResponse(errors: JSONObject, message: String) {
                Logger.debug("API-LOGS apiUserMeta", "onValidationError: SplashPresenter")
            }

            override fun onError(message: String) {
                Logger.debug("API-LOGS apiUserMeta", "onNetworkError: SplashPresenter")
            }
        })
    }
}
