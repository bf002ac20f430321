/*
 * Robolectric tests that open the app's web-view screens through push payloads or the navigator,
 * check the URL each screen loads, then drive the JavaScript interface registered as AndroidBridge
 * and check what follows: started intents, local broadcasts, vibration, stored tokens and queued
 * analytics rows. The companion starts AppHost's server once for the whole class, so all tests
 * share it. host, config and token are getters that read AppSettings again on each access, so a
 * value read after a bridge call reflects whatever that call stored. Most tests enter through
 * push, and next then takes the intents the screen started, one per call, in the order they were
 * started.
 */
package com.callator.ui.feature.webview

import android.app.Activity
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.Vibrator
import android.util.Base64
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.EditText
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callator.AppHost
import com.callator.push.PushModel
import com.callator.push.PushRouter
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity
import com.callator.ui.feature.webview.general.GeneralWebViewActivity
import com.callator.ui.feature.webview.notoolbar.NoToolbarWebViewActivity
import com.callator.ui.feature.webview.pushguide.PushGuideWebViewActivity
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.ui.media.VideoViewActivity
import com.callator.webview.bridge.WebViewJsBridge
import com.disrupt.callator.R
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.play.core.common.PlayCoreDialogWrapperActivity
import com.google.android.play.core.internal.ac
import com.google.android.play.core.internal.ae
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayOutputStream
import java.time.Duration

/** Web views, their JS bridge, the in-app review and the education video, opened as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class WebViewJobsTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    /**
     * The server's base URL ends in "v4/"; stripping that leaves the site root, so page paths like
     * "p/terms-condition" append to it directly.
     */
    private val host get() = AppHost.server.baseUrl().removeSuffix("v4/")
    /**
     * Parses the stored settings JSON each time it is read; the !! fails the test if parsing gives
     * null.
     */
    private val config get() = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)!!
    /**
     * Read before and after a call so a test can see whether the stored OAuth access token
     * changed.
     */
    private fun token() = CoordinateFormatter.jsonToOAuth(AppSettings.oauth).accessToken

    /**
     * Signs in first, then routes the payload as a push with the signed-in activity as context,
     * and returns the activity AppHost.follow gives for it; the !! fails the test when no activity
     * follows.
     */
    private fun push(model: PushModel): Activity = AppHost.signIn().let {
        PushRouter.handlePush("push", it, model)
        AppHost.follow(it)!!
    }

    private val Activity.webView get() = findViewById<WebView>(R.id.webview)
    /**
     * The object the page's WebView registered under the name AndroidBridge; the cast fails if
     * something else was registered there.
     */
    private val Activity.bridge get() = shadowOf(webView).getJavascriptInterface("AndroidBridge") as WebViewJsBridge
    /**
     * Robolectric's nextStartedActivity removes and returns the oldest intent not yet taken, or
     * null when none is left.
     */
    private fun Activity.next() = shadowOf(this).nextStartedActivity

    @Test
    fun generalWebViewLoadsThePushUrlWithCookiesTitleAndBack() {
        val url = host + "p/terms-condition"
        val page = push(PushModel(type = "url", url = url)) as GeneralWebViewActivity
        assertEquals(url, shadowOf(page.webView).lastLoadedUrl)
        assertTrue(page.webView.settings.javaScriptEnabled)
        // The cookies are secure ones: the cookie store hands them to the https form of the page's host.
        val cookies = CookieManager.getInstance().getCookie(url.replace("http:", "https:"))
        // The cookie string is the failure message, so a failing run shows every cookie. The token
        // must match the stored one exactly; city_id and app_version only need to be present.
        assertTrue(cookies, cookies.contains("access_token=${token()}") && cookies.contains("city_id=") && cookies.contains("app_version="))
        assertEquals("Cashbee", page.supportActionBar!!.title)
        // With history to go back to, back navigates the WebView once and leaves the screen open;
        // with none, the same press finishes the activity.
        shadowOf(page.webView).setCanGoBack(true)
        page.onBackPressed()
        assertEquals(1, shadowOf(page.webView).goBackInvocations)
        shadowOf(page.webView).setCanGoBack(false)
        page.onBackPressed()
        assertTrue(page.isFinishing)
    }

    @Test
    fun topUpPageGetsAFreshTokenWhenItReportsUnauthorized() {
        // A topup push opens the toolbar-less screen on the topup URL from the stored config.
        val page = push(PushModel(type = "topup")) as NoToolbarWebViewActivity
        assertEquals(config.topupUrl, shadowOf(page.webView).lastLoadedUrl)
        assertEquals(View.GONE, page.findViewById<View>(R.id.toolbar).visibility)
        val old = token()
        // The page reporting unauthorized must leave a different access token stored and close the
        // screen; old is read before the call so the two can be compared.
        page.bridge.unAuthorized()
        AppHost.settle()
        assertNotEquals(old, token())
        assertTrue(page.isFinishing)
    }

    @Test
    fun pushGuideLoadsTheDeviceGuideAndAsksIfItHelped() {
        val from = AppHost.signIn()
        AppNavigator.openPushGuide(from, "about us")
        val guide = AppHost.follow(from) as PushGuideWebViewActivity
        // The config URL is a template: its "{name}" placeholder is replaced by the device brand.
        assertEquals(config.pushGuideUrl!!.replace("{name}", android.os.Build.BRAND), shadowOf(guide.webView).lastLoadedUrl)
        // Back here does not go straight out; it raises a feedback dialog, which the following
        // steps use.
        guide.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        // Choosing dislike and sending with the model field still empty only shows a toast asking
        // for the model.
        dialog.findViewById<View>(R.id.dislike).performClick()
        dialog.findViewById<View>(R.id.btn_send).performClick()
        assertEquals("Please enter your device model", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<EditText>(R.id.et_model).setText("Pixel 9")
        dialog.findViewById<View>(R.id.btn_send).performClick()
        // Once a model is filled in, send stores that feedback was given, closes the dialog and
        // finishes the guide screen.
        assertTrue(AppSettings.isPushGuideFeedbackGiven() && guide.isFinishing && !dialog.isShowing)
    }

    @Test
    fun bridgeCallsFromThePageReachTheApp() {
        val page = push(PushModel(type = "cashback_pending")) as NoToolbarWebViewActivity
        val bridge = page.bridge
        // The review service must be registered before the popup is requested, or the review
        // request has nothing to bind to.
        playStoreReviewService()
        bridge.showAppRatingPopup()
        AppHost.settle()
        // The review flow the fake service returns ends in Play Core's dialog wrapper activity
        // being started.
        assertEquals(PlayCoreDialogWrapperActivity::class.java.name, page.next().component!!.className)
        bridge.openExternalUrl("""{"url":"https://example.org/offer"}""")
        assertEquals(Uri.parse("https://example.org/offer"), page.next().data)
        // The started intent carries the store URL from the JSON, not the package name.
        bridge.openExternalApp("""{"package_name_android":"com.other.app","store_url_android":"https://play.google.com/store/apps/details?id=com.other.app"}""")
        assertEquals("https://play.google.com/store/apps/details?id=com.other.app", page.next().dataString)
        var refreshed = false
        // Registered before refreshHome, so the broadcast that call sends sets the flag.
        LocalBroadcastManager.getInstance(page).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context, i: Intent) { refreshed = true }
        }, IntentFilter("lbm_refresh_home"))
        bridge.refreshHome()
        bridge.haptic()
        AppHost.settle()
        assertTrue(refreshed)
        // haptic must vibrate for 300 ms, as the shadow Vibrator records it.
        assertEquals(300L, shadowOf(page.getSystemService(Vibrator::class.java)).milliseconds)
        // Encodes a 7×5 bitmap as a PNG data URI, the image form the page passes to shareItem.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)
        bridge.shareItem("""{"share_type":"more","share_message":"Got cashback","share_url":"$host","share_image":"$image"}""")
        // Intent.createChooser puts the real share intent in EXTRA_INTENT, so the test unwraps it
        // from the chooser.
        val shared = page.next().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The shared text is the message, a blank line, then the URL.
        assertEquals("Got cashback\n\n$host", shared.getStringExtra(Intent.EXTRA_TEXT))
        val file = shared.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path
        // Decoding the streamed file back to a 7-pixel width shows the data-URI image was written
        // to disk intact.
        assertEquals(7, BitmapFactory.decodeFile(file).width)
        bridge.closeWebView()
        assertTrue(page.isFinishing)
    }

    @Test
    fun openAppScreenRoutesThePageJsonToAppScreens() {
        val page = push(PushModel(type = "url", url = host + "p/faqs"))
        // Calls the bridge, then returns the intent that call started, or null if it started none.
        fun open(json: String) = page.bridge.openAppScreen(json).let { page.next() }
        val brand = open("""{"type":"brand","id":1,"redirected_from":"webview"}""")
        assertEquals(BrandDetailActivity::class.java.name, brand.component!!.className)
        assertEquals(1, brand.getBundleExtra("bundle_brand")!!.getInt("id"))
        // An outlet opens with the same "bundle_brand" bundle as a brand, keyed by its own id.
        assertEquals(2, open("""{"type":"outlet","id":2,"redirected_from":"webview"}""").getBundleExtra("bundle_brand")!!.getInt("id"))
        assertTrue(open("""{"type":"referral","redirected_from":"webview"}""").component!!.className.endsWith("InviteRewardActivity"))
        val brands = open("""{"type":"brands","slug":"popular","redirected_from":"webview"}""")
        assertTrue(brands.component!!.className.endsWith("SeeAllBrandActivity"))
        assertEquals("popular", brands.getBundleExtra("bundle_see_all")!!.getString("slug"))
        val special = open("""{"type":"special_brands","slug":"eid","redirected_from":"webview"}""")
        assertTrue(special.component!!.className.endsWith("SeeAllSpecialBrandsActivity"))
        while (page.next() != null) Unit // the sign-in's own screen starts
        // Because earlier intents were drained, this null means the unknown type started no screen
        // at all.
        assertNull(open("""{"type":"unknown","redirected_from":"webview"}"""))
    }

    @Test
    fun educationVideoPlaysTheConfigUrlAndReportsHowMuchWasWatched() {
        val player = push(PushModel(type = "education_video")) as VideoViewActivity
        // The ExoPlayer attached to the layout's PlayerView; the !! fails the test if none is
        // attached.
        val exo = player.findViewById<PlayerView>(R.id.videoView).player!!
        assertEquals(Uri.parse(config.educationVideoUrl), exo.currentMediaItem!!.playbackProperties!!.uri)
        AppHost.settle()
        // The player's clock is the device clock, which moves here only when told to: the 1 s clip plays out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        AppHost.settle()
        // The analytics events as Mixpanel queues them for sending.
        val events = SQLiteDatabase.openDatabase(player.getDatabasePath("mixpanel").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
            db.rawQuery("SELECT data FROM events", null).use { c -> generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList() }
        }.filter { it.contains("App_VideoWatched") }
        // The list is the failure message. The percentage must be stored as the string "1", not as
        // a number.
        assertTrue(events.toString(), events.any { it.contains("\"action\":\"end\"") && it.contains("\"percentageWatched\":\"1\"") })
    }

    /** The Play Store's in-app review service, bound as Play's review API binds it; it hands back a review flow. */
    private fun playStoreReviewService() {
        val app = RuntimeEnvironment.getApplication()
        val service = object : Binder(), ac {
            // attachInterface under the service's descriptor makes queryLocalInterface return this
            // object, so the client calls it directly rather than through a parcel.
            init { attachInterface(this, "com.google.android.play.core.inappreview.protocol.IInAppReviewService") }
            override fun asBinder() = this
            // Every request is answered at once by passing callback.b a Bundle whose
            // confirmation_intent is a PendingIntent for a "review" activity.
            override fun c(pkg: String?, extras: Bundle?, callback: ae) = callback.b(Bundle().apply {
                putParcelable("confirmation_intent", PendingIntent.getActivity(app, 0, Intent("review"), PendingIntent.FLAG_IMMUTABLE))
            })
        }
        // Tells Robolectric that bindService for this action and package connects to the given
        // binder under that component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
            Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending"),
            ComponentName("com.android.vending", "com.google.android.finsky.inappreviewservice.InAppReviewService"), service)
    }
}
