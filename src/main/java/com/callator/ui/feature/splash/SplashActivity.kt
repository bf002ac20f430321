/*
 * Runs the launch screen: on creation it goes full screen, gets its dependencies injected, stores
 * push and attribution identifiers, starts the profile fetch through a SplashPresenter it builds
 * with itself as the view, and loads a bundled video. When the video completes, the launch intent
 * goes to presenter.handleIntent. The SplashView methods implemented here cover app state,
 * incoming Firebase, universal and Facebook links, and the final routing. Routing either shows a
 * blocking update dialog or opens home, city selection or onboarding and finishes this activity.
 */
package com.callator.ui.feature.splash

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import com.appsflyer.AppsFlyerLib
import com.disrupt.callator.R
import com.facebook.applinks.AppLinkData
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.onesignal.OSSubscriptionObserver
import com.onesignal.OSSubscriptionStateChanges
import com.onesignal.OneSignal
import com.callator.App
import com.callator.analytics.events.AppEvents
import com.callator.analytics.AnalyticsTracker
import com.callator.base.fragment.BaseActivity
import com.callator.binding.SplashBinding
import com.callator.data.model.user.User
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsHelper
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.cashback.DebugUtils
import com.callator.referrer.InstallReferrerHelper
import com.callator.shortcut.ShortcutHelper
import com.urbanairship.UAirship
import javax.inject.Inject

/**
 * Shows the splash video, handles incoming app links and routes the user
 * to the home or onboarding screen.
 */
class SplashActivity : BaseActivity<SplashBinding>(
    R.layout.activity_splash, SplashBinding::inflate
), SplashView, OSSubscriptionObserver {

    /**
     * Filled by the app component's inject call in onCreate, so it must not be read before that
     * call.
     */
    @Inject
    lateinit var repository: AppRepository

    /**
     * Created in onCreate with this activity as its view; the video completion, subscription and
     * link callbacks all go through it.
     */
    private lateinit var presenter: SplashPresenter

    /**
     * These base activity hooks are left empty because all setup happens in onCreate.
     */
    override fun onStartLoading() {}

    override fun onSetupViews() {}

    override fun onLoadData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // This is to remove the status bar
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )

        // Injection has to run before the presenter is built below, because the presenter receives
        // the injected repository.
        App.getInstance().appComponent.inject(this)

        // Set the screen analytic tracking
        baseInfo.screenName = "splash"

        // Register this activity with OneSignal
        OneSignal.addSubscriptionObserver(this)

        // Urban Airship setup
        UAirship.shared().pushManager.userNotificationsEnabled = true

        // Persist AppsFlyer and UrbanAirship data
        val prefs = AppSettings
        val appsFlyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(this)
        prefs.appsFlyerUid = appsFlyerId.toString()
        prefs.urbanAirshipChannelId = UAirship.shared().channel.id.toString()

        // Initialize presenter
        presenter = SplashPresenter(this, repository)
        // Starts the profile request before the video plays; the presenter handles its result.
        presenter.fetchUserProfile()
        AnalyticsHelper.logCrashlyticsUser()

        // Track key events...
        val events = AppEvents
        events.registerDeviceToken()
        events.trackCurrentAppVersion()
        events.trackDeviceType()
        events.trackDeviceBrand()
        events.trackGooglePlayService(this)
        events.trackAirshipChannel()

        // Builds an android.resource URI from the package name and a fixed numeric resource id;
        // playback itself starts in onResume.
        val videoPath = Uri.parse("android.resource://${packageName}/2131820548")
        binding?.videoView?.setVideoURI(videoPath)

        // Hand the launch intent to the presenter once the video ends
        binding?.videoView?.setOnCompletionListener {
            // The launch intent is handed on only after the video finishes, so link handling and
            // routing wait for playback to end.
            onVideoCompleted(this, it)
        }

        // The toast only warns when the debug backend is in use and does not change the flow.
        if (DebugUtils.isDebugBackend()) {
            Toast.makeText(this, "BACKEND DEBUG BUILD - TESTING PURPOSE ONLY",
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Stores the OneSignal player id once the device becomes subscribed.
     */
    override fun onOSSubscriptionChanged(p: OSSubscriptionStateChanges?) {
        // The player id is only stored when the device was not subscribed before and is now.
        if (!p?.from?.subscribed!!) {
            if (p.to?.subscribed!!) {
                // The user id of the new subscription state is stored as the player id in
                // AppSettings.
                val playerId = p.to.userId
                val prefs = AppSettings
                prefs.playerId = playerId
                // Metadata is fetched only when a user is logged in.
                if (prefs.isLoggedIn) {
                    presenter.fetchUserMeta()
                }
            }
        }
    }

    override fun setupAppState() {
        /**
         * A stored value of -1 marks a fresh install; the install
         * referrer is handled then.
         */
        val prefs = AppSettings
        val cur = prefs.sessionCount
        if (cur == -1) {
            // On a fresh install the install referrer is queried and a first open is tracked.
            InstallReferrerHelper.connectInstallReferrer(this)
            AppEvents.trackFirstAppOpen()
        } else if (prefs.isLoggedIn) {
            AppEvents.updateUserIdentity()
        } else {
            AppEvents.trackFirstAppOpen()
        }

        // Store the current app version name and code
        val curVersion = App.getAppVersion()
        prefs.setVersion(curVersion)
        // Writing the version code here means the next launch no longer reads -1; for example,
        // with version code 57 the next launch sees 57 and takes one of the later branches.
        prefs.sessionCount = App.getVersionCode()
    }

    /**
     * Logs the incoming link and resolves it as a Firebase dynamic link
     * or a universal link.
     */
    override fun setupAppLinks(intent: Intent) {
        // The non-null assertion throws if the intent has no data URI, so this must only be called
        // for intents that carry a link.
        val filteredUrl = intent.data!!
        Logger.error(
            "Splash->setupAppLinks-1",
            "$filteredUrl."
        )
        /**
         * Firebase Dynamic Link listener and receive the result
         * through the onDynamicLinkResult callback
         */
        val activity = this
        // Passing the activity scopes both listeners to its lifecycle, so they are removed when it
        // stops.
        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this) { linkData ->
                onDynamicLinkResult(activity, filteredUrl, linkData)
            }.addOnFailureListener(this) { e ->
                onDynamicLinkFailure(e)
            }
    }

    /**
     * Fetches deferred Facebook app link data.
     */
    override fun setupFacebookLinks(intent: Intent) {
        // The deferred Facebook result is only logged and is not used for routing.
        AppLinkData.fetchDeferredAppLinkData(this) { appLinkData ->
            onFacebookLinkResult(appLinkData)
        }

        val callback = AppLinkData.CompletionHandler { appLinkData ->
            ignoreFacebookLink(appLinkData)
        }
    }

    /**
     * Shows a non-cancelable update dialog when the stored language value is non-empty; otherwise
     * it routes the user and finishes.
     */
    override fun checkVersionAndRoute(screenName: String) {
        baseInfo.screenName = screenName

        Logger.debug(
            "API-DEP", "Splash | Dep:${AppSettings.language} | Cur:${App.getAppVersion()}"
        )

        val prefs = AppSettings

        if (prefs.language != "") {
            val activity = this
            try {
                if (!isFinishing) {
                    val alertDialog = AlertDialog.Builder(
                        activity, R.style.CustomAlertDialogTheme
                    )
                        .setTitle(R.string.api_depreciated_title)
                        .setMessage(R.string.api_depreciated_text)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, null).create()

                    /**
                     * Show modalAlert to ask user to Install newer version
                     */
                    val self = alertDialog
                    // The button is changed in the show listener because getButton returns the
                    // dialog's buttons only once the dialog has been created.
                    alertDialog.setOnShowListener {
                        configureDeprecatedButton(self, activity, it)
                    }

                    alertDialog.show()

                    /**
                     * Clear the stored value so the dialog is not
                     * shown repeatedly.
                     */
                    prefs.language = ""
                }
            } catch (e: Exception) {
                // If building or showing the dialog throws, the user is sent straight to the app
                // store instead.
                Logger.error("Splash->checkVersionAndRoute", "Update dialog failed: ${e.message}")
                ShareHelper.openAppStore(activity)
            }
        } else {
            /**
             * Logged-in users go to home, everyone else to onboarding.
             */
            if (prefs.isLoggedIn) {
                // The stored user JSON is parsed to get the id used for analytics identity.
                val user: User = CoordinateFormatter.jsonToUser(prefs.user)
                // Identify the user for analytics
                AnalyticsTracker.identifyUser(user.id.toString())

                ShortcutHelper.createShortcuts(this)

                // Users who have seen the tutorial go home; others go to city selection with the
                // "auto" argument.
                if (prefs.isTutorialSeen) {
                    AppNavigator.openHomeAndFinish(this, screenName)
                } else {
                    AppNavigator.openSelectCity(this, screenName, "auto")
                }
                // Both branches finish this activity, so back does not return to the splash.
                finish()
            } else {
                // Logged-out users lose any launcher shortcuts before onboarding opens.
                ShortcutHelper.removeAllShortcuts(this)
                AppNavigator.openOnBoarding(this, baseInfo)
                finish()
            }
        }
    }

    /**
     * Resumes the splash video on top of the window.
     */
    override fun onResume() {
        super.onResume()
        // The video surface is placed above the window, and playback resumes each time the
        // activity returns after onPause paused it.
        binding?.videoView?.run {
            setZOrderOnTop(true)
            start()
        }
    }

    override fun onPause() {
        super.onPause()
        binding?.videoView?.pause()
    }

    /**
     * Ignores the player and passes the activity's current intent to the presenter.
     */
    private fun onVideoCompleted(activity: SplashActivity, player: MediaPlayer) {
        activity.presenter.handleIntent(intent)
    }
    /**
     * Logs whether deferred Facebook data arrived; a null result is logged as a universal link.
     */
    private fun onFacebookLinkResult(appLinkData: AppLinkData?) {
        appLinkData?.let {
            Logger.error("Splash->setupFbDeepLinks-1", "Facebook link received")
        } ?: Logger.error("Splash->setupFbDeepLinks-2", "Universal link received")
    }

    /**
     * Non-null pending data goes to the presenter as a dynamic link; null means the original URL
     * is handled as a universal link.
     */
    private fun onDynamicLinkResult(
        activity: SplashActivity,
        filteredUrl: Uri,
        b: PendingDynamicLinkData?
    ) {
        Logger.error("Splash->setupAppLinks-2", "FirebaseDynamicLink")

        if (b != null) {
            activity.presenter.onDynamicLink(activity, b)
        } else {
            Logger.error("Splash->setupAppLinks-3", "UniversalLink")
            activity.presenter.onUniversalLink(activity, filteredUrl)
        }
    }

    /**
     * Only logs the failure; the exception is not passed on, so no routing happens for that link
     * here.
     */
    private fun onDynamicLinkFailure(e: Exception) {
        Logger.error("Splash->DynamicLink", "getDynamicLink:onFailure")
    }

    /**
     * Relabels the dialog's positive button and replaces its click handler, so tapping it opens
     * the app store without dismissing the dialog.
     */
    private fun configureDeprecatedButton(self: AlertDialog, activity: SplashActivity, it: DialogInterface?) {
        val negativeButton = self.getButton(AlertDialog.BUTTON_POSITIVE)
        negativeButton.apply {
            this.text = getString(R.string.api_depreciated_button)
            this.setOnClickListener {
                onDeprecatedButtonClick(activity, it)
            }
        }
    }

    private fun onDeprecatedButtonClick(activity: SplashActivity, view: View?) {
        ShareHelper.openAppStore(activity)
    }

    private fun ignoreFacebookLink(appLinkData: AppLinkData?) {}
}
