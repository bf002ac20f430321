/*
 * Drives the app's push, deep-link, shortcut, install-referrer and location paths under
 * Robolectric and checks where each one ends: notifications posted, screens started, settings
 * stored or request headers sent. All tests share one server, and most begin from AppHost.signIn
 * or AppHost.launch. The checks read what the Robolectric shadows recorded. nextStartedActivity
 * removes the start it returns, so each check uses up one start and the order of the checks
 * matters. A push model travels inside a bundle extra, and the same unwrapping helper reads it
 * from both push intents and link intents.
 */
package com.callator.push

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.content.pm.ServiceInfo
import android.content.pm.ShortcutManager
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.os.bundleOf
import com.appsflyer.AppsFlyerLib
import com.callator.App
import com.callator.AppHost
import com.callator.data.model.user.User
import com.callator.push.firebase.MyInstanceIDListenerService
import com.callator.remoteconfig.RemoteConfigManager
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.brandmodule.branddetail.BrandDetailActivity
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.homemodule.home.HomeIntentHandler
import com.callator.ui.feature.homemodule.home.HomeView
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.callator.ui.feature.reviewmodule.reviewcomments.ReviewCommentsActivity
import com.callator.ui.feature.splash.SplashActivity
import com.callator.ui.feature.splash.SplashPresenter
import com.callator.util.AccountHelper
import com.callator.util.AppNavigator
import com.disrupt.callator.R
import com.google.android.finsky.externalreferrer.IGetInstallReferrerService
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.huawei.hms.location.FusedLocationProviderClient
import com.onesignal.OSNotification
import com.onesignal.OSNotificationOpenResult
import com.onesignal.OSNotificationPayload
import com.onesignal.OneSignal
import com.urbanairship.UAirship
import com.urbanairship.push.NotificationInfo
import com.urbanairship.push.PushMessage
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowToast

/** Push, deep links, shortcuts, install referrer and location, each from where it starts. */
@RunWith(RobolectricTestRunner::class)
class PushLinksTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    /**
     * This is a getter, not a stored value, so each use reads the current App instance instead of
     * one captured when the test object was built.
     */
    private val app get() = App.getInstance()

    /** The simple class name of the screen [from] started last, or null. */
    private fun started(from: Activity) = shadowOf(from).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')

    /** The push model an intent carries. */
    private fun Intent.model() = getBundleExtra("bundle_push_model")!!.getParcelable<PushModel>("parcelable_push_model")!!

    /**
     * Reads one notification extra as a String, or null when the key is absent, for example on a
     * notification that has no big text.
     */
    private fun android.app.Notification.text(key: String) = extras.getCharSequence(key)?.toString()

    /**
     * Returns every analytics event recorded so far that has this name. The list only grows within
     * a test, so tests compare sizes or take the last entry.
     */
    private fun airshipEvents(name: String) = UAirship.shared().analytics.events.filter { it.eventName == name }

    /**
     * Each call builds and creates a new service, so no instance state carries from one message to
     * the next. Only app-wide state, such as posted notifications and settings, is shared.
     */
    private fun fcm() = Robolectric.buildService(MyInstanceIDListenerService::class.java).create().get()

    /**
     * Two data messages whose only keys are af-uinstall-tracking and custom must post nothing. A
     * typed data message and a notification-style message must then each post exactly one
     * notification whose tap intent carries what was sent.
     */
    @Test
    fun fcmMessagesBecomeNotificationsAndOtherSdksMessagesAreSkipped() {
        // This shadow is captured once, and its allNotifications list also reflects every post
        // made after this line.
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        fcm().onMessageReceived(RemoteMessage.Builder("x@fcm").setData(mapOf("af-uinstall-tracking" to "1")).build())
        fcm().onMessageReceived(RemoteMessage.Builder("x@fcm").setData(mapOf("custom" to "{}")).build())
        // Zero after both messages proves that neither one reached the code that posts
        // notifications.
        assertEquals(0, notifications.allNotifications.size)

        // In a typed message, message becomes the collapsed text and description becomes the
        // expanded big text. The title is not checked.
        fcm().onMessageReceived(RemoteMessage.Builder("x@fcm").setData(mapOf("type" to "brand", "id" to "1", "title" to "Deals",
            "message" to "New offers", "description" to "Up to 20% back")).build())
        // single() fails if this message posted more or fewer than one notification.
        val rich = notifications.allNotifications.single()
        assertEquals("New offers", rich.text(NotificationCompat.EXTRA_TEXT))
        assertEquals("Up to 20% back", rich.text(NotificationCompat.EXTRA_BIG_TEXT))
        // savedIntent is the Intent wrapped inside the content PendingIntent, so the tap target
        // can be checked without firing it.
        val tap = shadowOf(rich.contentIntent).savedIntent
        assertEquals("brand", tap.model().type)
        // Only the flag's presence is checked, not its value.
        assertTrue(tap.hasExtra("is_intent_push_clicked"))

        // Built from a raw bundle with gcm.n.e set, which marks it as a notification message. Its
        // body must be shown and also copied into the tap intent's message extra.
        fcm().onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.body" to "Hello there")))
        // The identity comparison picks the new notification out of the two now posted.
        val text = notifications.allNotifications.single { it !== rich }
        assertEquals("Hello there", text.text(NotificationCompat.EXTRA_TEXT))
        assertEquals("Hello there", shadowOf(text.contentIntent).savedIntent.getStringExtra("message"))
    }

    /**
     * After one settle, a new token must be found in four places: the stored setting, one more
     * Airship registration request, AppsFlyer's uninstall token and the signed-in user's profile.
     */
    @Test
    fun newTokenIsStoredHandedOnAndSentForARegisteredUser() {
        AppHost.signIn()
        // Counted before the token arrives, so the later check is relative to any requests that
        // the sign-in already caused.
        val registrations = UAirship.shared().pushManager.registrationRequests
        fcm().onNewToken("token-42")
        // Called before the checks so that work started by onNewToken can finish.
        AppHost.settle()
        assertEquals("token-42", AppSettings.token)
        assertEquals(registrations + 1, UAirship.shared().pushManager.registrationRequests)
        assertEquals("token-42", AppsFlyerLib.getInstance().uninstallToken)
        assertEquals("token-42", User.getUserProfile().deviceToken)
    }

    /**
     * Opens Home from a brand push intent, then routes every known push type from that Home and
     * checks which screen each one starts. general and webview must start nothing, and search must
     * switch Home's bottom tab instead.
     */
    @Test
    fun pushOpensItsScreenFromHomeForEachType() {
        AppHost.signIn()
        // The extras on this intent are what Home reads during setup. buildActivity fixes the
        // component to HomeActivity.
        val intent = AppNavigator.createPushIntent(app, true, PushModel(type = "brand", id = "1", slug = "threadline"), "is_intent_push_clicked", "push")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()
        assertEquals("BrandDetailActivity", started(home))
        // Each call pops one start, so this loop drains everything Home started during setup.
        // Without it, the loop below would read leftover starts instead of the one each push
        // caused.
        while (started(home) != null) Unit
        // Maps each type to the simple name of the screen it must open, where null means no
        // activity is started. The shared model sets id, slug, handle and url so that each type
        // finds the field it needs.
        val screens = mapOf("user" to "OtherProfileActivity", "outlet" to "BrandDetailActivity", "category" to "CategoryDetailActivity",
            "url" to "GeneralWebViewActivity", "brands" to "SeeAllBrandActivity", "campaigns" to "SeeAllBrandCampaignActivity",
            "special_brands" to "SeeAllSpecialBrandsActivity", "topup" to "NoToolbarWebViewActivity", "sub_category" to "SubCategoryDetailActivity",
            "education_video" to "VideoViewActivity", "spin_the_wheel" to "GeneralWebViewActivity", "write_review" to "WriteReviewActivity",
            "collection" to "CollectionActivity", "review" to "ReviewCommentsActivity", "cashback_pending" to "NoToolbarWebViewActivity",
            "cashback_history" to "NoToolbarWebViewActivity", "cashback_account_details" to "NoToolbarWebViewActivity",
            "invite" to "InviteRewardActivity", "general" to null, "webview" to null)
        for ((type, screen) in screens) {
            PushRouter.handlePush("push", home, PushModel(type = type, id = "1", slug = "s", handle = "bilal", url = "https://shop.example/x"))
            // The type is the assertion message, so a failure names the push type that went wrong.
            assertEquals(type, screen, started(home))
        }
        // A user push that names the signed-in user's own handle opens the own-profile screen, not
        // the other-profile screen used in the map.
        PushRouter.handlePush("push", home, PushModel(type = "user", handle = User.user.handle))
        assertEquals("MyProfileActivity", started(home))
        // search starts no activity. It changes Home's selected bottom tab, which is read after
        // settle.
        PushRouter.handlePush("push", home, PushModel(type = "search"))
        AppHost.settle()
        assertEquals(R.id.navigation_search, home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId)
    }

    /**
     * While logged out, a push intent is redirected to onboarding and its model is saved to
     * settings. Given such a push, Home hands control to Splash and keeps the model, and a push
     * with an unknown type starts nothing.
     */
    @Test
    fun pushWhileLoggedOutGoesThroughOnboardingAndAnUnknownTypeOpensNothing() {
        val splash = AppHost.launch()
        val model = PushModel(type = "category", id = "1", slug = "fashion")
        val intent = AppNavigator.createPushIntent(app, true, model, "is_intent_push_clicked", "push")
        // The component is the onboarding screen even though the push targets Home, because no
        // user is signed in.
        assertEquals(OnBoardingActivity::class.java.name, intent.component!!.className)
        assertEquals("category", intent.model().type)
        // The saved model is stored in some serialized form, and only the substring containing the
        // slug is checked.
        assertTrue(AppSettings.pushModel.contains("fashion"))
        // A push for Home that is opened while logged out is kept and handed back to Splash.
        AppSettings.pushModel = ""
        // The setting was cleared just above, so the check after this call shows that the handler
        // saved the model again. The HomeView object has no overrides, and the bundle is copied
        // from the push intent so the handler reads the same model.
        HomeIntentHandler(object : HomeView {}, null, splash).handleIntent(Intent().putExtra("is_intent_push_clicked", true)
            .putExtra("bundle_push_model", intent.getBundleExtra("bundle_push_model")))
        assertEquals("SplashActivity", started(splash))
        assertTrue(AppSettings.pushModel.contains("fashion"))
        // An unrecognised type must fall through every routing case without starting a screen.
        PushRouter.handlePush("push", splash, PushModel(type = "nonsense", id = "1"))
        assertNull(started(splash))
    }

    /**
     * Pushes from both Airship and OneSignal must record an App_PushReceived event. When opened,
     * each must start a screen carrying the push model from the application context, not from the
     * visible Splash.
     */
    @Test
    fun airshipAndOneSignalPushesAreTrackedAndOpenThePushScreen() {
        val splash = AppHost.launch()
        val listener = UAirship.shared().pushManager.notificationListener
        // The same alert, title, type and slug appear twice: once as an Airship PushMessage for
        // the open callback and once as FCM data for receipt.
        val message = PushMessage(mapOf(PushMessage.EXTRA_ALERT to "Weekend sale", PushMessage.EXTRA_TITLE to "Sale", "type" to "brands", "slug" to "top"))
        fcm().onMessageReceived(RemoteMessage.Builder("x@fcm").setData(mapOf(PushMessage.EXTRA_ALERT to "Weekend sale",
            PushMessage.EXTRA_TITLE to "Sale", "type" to "brands", "slug" to "top")).build())
        // An FCM message shaped like an Airship push is tracked with its type as an event
        // property.
        assertEquals("brands", airshipEvents("App_PushReceived").last().properties["type"])
        // The listener returns true, meaning it handled the open itself.
        assertTrue(listener.onNotificationOpened(NotificationInfo(message, 1)))
        // The start is read from the application's shadow, because the listener has no activity to
        // start from.
        assertEquals("brands", shadowOf(app).nextStartedActivity.model().type)
        assertTrue(UAirship.shared().pushManager.userNotificationsEnabled)

        val payload = OSNotificationPayload().apply { title = "Hi"; body = "Fresh deals"; additionalData = JSONObject(mapOf("type" to "collection", "id" to "1", "slug" to "weekend-essentials")) }
        // Counted before delivery, so exactly one new event is expected.
        val received = airshipEvents("App_PushReceived").size
        OneSignal.deliver(OSNotification().apply { this.payload = payload })
        assertEquals(received + 1, airshipEvents("App_PushReceived").size)
        OneSignal.open(OSNotificationOpenResult().apply { notification = OSNotification().apply { this.payload = payload } })
        // The slug tells this start apart from the earlier Airship one.
        assertEquals("weekend-essentials", shadowOf(app).nextStartedActivity.model().slug)
        // Splash started nothing itself, because both opens went through the application context.
        assertNull(started(splash))
    }

    /**
     * A web link on the app's host must resolve to Splash through the manifest's filters. Splash
     * then forwards it to Home as a push model, and Home opens the category screen.
     */
    @Test
    fun linkOnTheAppsHostOpensItsScreenThroughSplash() {
        AppHost.signIn()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/category/fashion"))
        // This checks the declared intent filter, not only the routing code, because
        // resolveActivity uses the manifest that Robolectric parsed.
        assertEquals(SplashActivity::class.java.name, app.packageManager.resolveActivity(link, 0)!!.activityInfo.name)
        // setClass sets the component that buildActivity needs. The action and data still drive
        // what Splash does.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, link.setClass(app, SplashActivity::class.java)).setup().get()
        // Splash moves on only after finishClip, and follow then returns the screen that Splash
        // started.
        AppHost.finishClip(splash)
        val home = AppHost.follow(splash)!!
        // Home received the link as a push model, so links reuse the push routing tested above.
        assertEquals("category", (home as HomeActivity).intent.model().type)
        assertEquals("CategoryDetailActivity", started(home))
    }

    /**
     * Brand, outlet and review links open the item they name, two screens after Splash, and no Not
     * found toast is shown.
     */
    @Test
    fun brandAndReviewLinksOpenTheBrandAndReviewTheyName() {
        AppHost.signIn()
        // Each link needs two hops after Splash, so follow is applied twice before the detail
        // screen is reached.
        fun open(link: String): Activity {
            val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link)).setClass(app, SplashActivity::class.java)).setup().get()
            AppHost.finishClip(splash)
            return AppHost.follow(AppHost.follow(splash)!!)!!
        }
        // A bare slug containing a dot, and an outlet path under a slug ending in -brand, both
        // resolve to the same seeded brand.
        assertEquals("Glow Lab", (open("https://shop.example/glowlab.pk") as BrandDetailActivity).presenter.brand.name)
        assertEquals("Glow Lab", (open("https://shop.example/glow-lab-brand/karachi-outlet") as BrandDetailActivity).presenter.brand.name)
        val thread = open("https://shop.example/r/1-review") as ReviewCommentsActivity
        // The numeric prefix of the r/ segment, 1, is the review id that gets loaded.
        assertEquals(1, thread.presenter.review.id)
        // Confirms that none of the three lookups failed along the way.
        assertFalse(ShadowToast.showedToast("Not found."))
    }

    /**
     * onUniversalLink is called directly on a new presenter, and the activity it starts shows how
     * each path maps to a push type and slug. The first link's utm values are stored, and a
     * dynamic referral link is tracked as an invite.
     */
    @Test
    fun linkPathsMapToPushTypesAndReferralsAndFirstInstallUtmAreKept() {
        val splash = AppHost.launch() as SplashActivity
        val presenter = SplashPresenter(splash, null)
        // Each call routes the link and then pops the activity it started, so the cases do not
        // interfere with one another.
        fun open(link: String) = presenter.onUniversalLink(splash, Uri.parse(link)).let { shadowOf(splash).nextStartedActivity }
        // Its utm_source, utm_campaign and utm_medium values must land, in that order, in the
        // three settings checked next.
        open("https://shop.example/sale/general?utm_source=fb&utm_campaign=eid&utm_medium=cpc")
        assertEquals(listOf("fb", "eid", "cpc"), listOf(AppSettings.refreshToken, AppSettings.sessionId, AppSettings.deviceAlias))
        // Expected values have the form type:slug, with an empty slug where the path carries none.
        // Brand paths keep the whole segment, dots and -brand suffix included, and the custom
        // schemes map by path alone.
        val cases = mapOf("https://shop.example/daraz.pk/lahore-outlet" to "outlet:daraz.pk", "https://shop.example/daraz.pk/write-review" to "write_review:daraz.pk",
            "https://shop.example/r/good-buy-review" to "review:good-buy-review", "exampleapp://open/wallet" to "wallet:", "exampleapp://open/wall" to "wall:",
            "exampleapp://open/invite" to "invite:", "https://shop.example/cashback/history" to "cashback_history:",
            "https://shop.example/cashback/account-details" to "cashback_account_details:", "https://shop.example/cashback/pending" to "cashback_pending:",
            "https://shop.example/category/fashion" to "category:fashion", "https://shop.example/collection/weekend" to "collection:weekend",
            "https://shop.example/brands/top" to "brands:top", "https://shop.example/user/bilal" to "user:", "https://shop.example/campaigns/eid" to "campaigns:eid",
            "https://shop.example/sub-category/shoes" to "sub_category:shoes", "https://shop.example/special-brands/new" to "special_brands:new",
            "mpexampleapp://x/spin-the-wheel" to "spin_the_wheel:", "fbexampleapp://x/topup" to "topup:", "https://shop.example/a/education-video" to "education_video:",
            "https://shop.example/daraz.pk" to "brand:daraz.pk", "https://shop.example/threadline-brand" to "brand:threadline-brand")
        for ((link, expected) in cases) {
            val model = open(link).model()
            // The link is the assertion message, so a failure names the path that mapped wrongly.
            assertEquals(link, expected, "${model.type}:${model.slug}")
        }
        // A user link puts its last segment in handle rather than slug, which is why its case
        // above has an empty slug.
        assertEquals("bilal", open("https://shop.example/user/bilal").model().handle)
        // A path that matches no type is passed on with the link itself as the intent's data.
        assertEquals("https://shop.example/about/us", open("https://shop.example/about/us").data.toString())
        // A dynamic link's deep link is followed; a referral one is tracked as an invite.
        val dynamic = Intent(Intent.ACTION_VIEW, Uri.parse("https://callator.page.link/?link=https://shop.example/referral/ayesha/invite"))
        // Launching Splash with this intent and finishing its clip is what records the
        // App_DeeplinkReceive event read next.
        AppHost.finishClip(Robolectric.buildActivity(SplashActivity::class.java, dynamic.setClass(app, SplashActivity::class.java)).setup().get())
        assertEquals("invite", airshipEvents("App_DeeplinkReceive").last().properties["linkShareSource"])
    }

    /**
     * Dynamic shortcuts follow the session: only login while signed out, four after sign-in, and
     * login alone again after logout. The search shortcut goes through Splash to Home's search
     * tab, which shows the hint from remote config.
     */
    @Test
    fun shortcutsFollowTheSessionAndOpenTheirTabThroughSplash() {
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        AppHost.finishClip(AppHost.launch())
        assertEquals(listOf("login_shortcut"), shortcuts.dynamicShortcuts.map { it.id })
        AppHost.signIn()
        // Compared as a set because only membership matters, not order.
        assertEquals(setOf("wallet_shortcut", "invite_shortcut", "search_shortcut", "home_shortcut"), shortcuts.dynamicShortcuts.map { it.id }.toSet())
        // Remote config's values (fetched when the app starts) give the search tab its hint.
        FirebaseRemoteConfig.getInstance().setFetchedValues(mapOf("searchHint" to "Try shoes"))
        // Runs after the values are set, so the fetched hint is in place before Home builds its
        // search bar.
        RemoteConfigManager.fetchConfig()
        val search = shortcuts.dynamicShortcuts.first { it.id == "search_shortcut" }.intent!!
        // The shortcut targets Splash, so the search tab opens only after Splash forwards to Home.
        assertEquals(SplashActivity::class.java.name, search.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, search).setup().get()
        AppHost.finishClip(splash)
        val home = AppHost.follow(splash) as HomeActivity
        assertEquals(R.id.navigation_search, home.findViewById<BottomNavigationView>(R.id.navigationView).selectedItemId)
        assertEquals("Try shoes", home.findViewById<android.widget.EditText>(R.id.searchBar).hint.toString())
        // Logging out must replace the signed-in shortcuts with the login shortcut alone.
        AccountHelper.logout(home)
        assertEquals(listOf("login_shortcut"), shortcuts.dynamicShortcuts.map { it.id })
    }

    /**
     * On first launch the install referrer service is bound. The five utm values it returns are
     * stored in settings in the order source, medium, campaign, term, content.
     */
    @Test
    fun installReferrerOnFirstRunStoresTheUtmValues() {
        // The device's Play Store answers the install referrer service.
        val play = ComponentName("com.android.vending", "com.google.android.finsky.externalreferrer.GetInstallReferrerService")
        // The package manager's shadow is used to make the Play Store package and its referrer
        // service exist on this device.
        val pm = shadowOf(app.packageManager)
        pm.installPackage(PackageInfo().apply { packageName = play.packageName; versionCode = 90000000 })
        // Registers a service that resolves for the bind action on that component, so the referrer
        // client finds something to bind.
        pm.addResolveInfoForIntent(Intent("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE").setComponent(play),
            ResolveInfo().apply { serviceInfo = ServiceInfo().apply { packageName = play.packageName; name = play.className } })
        // On a device, unbinding does not report a disconnection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false)
        // Binding to the Play component returns this stub. Its override returns install_referrer
        // as a utm query string, plus two timestamp values.
        shadowOf(app).setComponentNameAndServiceForBindService(play, object : IGetInstallReferrerService.Stub() {
            override fun c(request: Bundle) = bundleOf("install_referrer" to "utm_source=google&utm_medium=cpc&utm_campaign=eid&utm_term=shoes&utm_content=ad1",
                "referrer_click_timestamp_seconds" to 1700000000L, "install_begin_timestamp_seconds" to 1700000100L)
        })
        // Nothing else in the test calls the service, so the launch alone must trigger the
        // referrer lookup.
        AppHost.finishClip(AppHost.launch())
        // Each utm key lands in its own setting and is checked by position in the list.
        assertEquals(listOf("google", "cpc", "eid", "shoes", "ad1"),
            listOf(AppSettings.refreshToken, AppSettings.sessionId, AppSettings.deviceAlias, AppSettings.lastScreen, AppSettings.cachedLocale))
    }

    /**
     * The device is set up with a huawei build brand, fine-location permission, GPS enabled and a
     * seeded last location from the HMS client. Pressing doneAuto on the screen reached after
     * sign-in must then send those coordinates as Latitude and Longitude headers.
     */
    @Test
    fun locationFromTheProviderReachesTheRequestHeaders() {
        val selectCity = AppHost.follow(AppHost.signIn())!!
        // Set alongside the HMS client's seeded location below, so that provider's path is the one
        // exercised.
        ShadowBuild.setBrand("huawei")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(android.location.LocationManager::class.java)).setProviderEnabled("gps", true)
        FusedLocationProviderClient.setLastLocation(Location("fused").apply { latitude = 24.86; longitude = 67.01 })
        selectCity.findViewById<View>(R.id.doneAuto).performClick()
        AppHost.settle()
        // Comparing pairs checks both headers of the last request at once. Each header must carry
        // the seeded coordinate as text.
        assertEquals("24.86" to "67.01", AppHost.server.lastHeader("Latitude") to AppHost.server.lastHeader("Longitude"))
    }
}
