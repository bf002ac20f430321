package com.callator

import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.os.Looper
import android.widget.VideoView
import android.view.View
import android.widget.EditText
import com.callator.storage.settings.AppSettings
import com.callator.stubserver.StubServer
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.callator.ui.feature.splash.SplashActivity
import com.disrupt.callator.R
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.callator.coachmark.CoachMarkManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/**
 * Does what the device does for the app under Robolectric, and no more: runs the replacement
 * server, starts the content providers the manifest declares, launches screens from the intents
 * the app starts, plays the splash clip to its end, and lets server replies reach the main thread.
 */
object AppHost {
    lateinit var server: StubServer
    private var port = 0

    /** Call from @BeforeClass: App reads the base URL when the test's application is created. */
    fun startServer() {
        // A device's VM is Dalvik: Retrofit then delivers replies on the main thread, as the app expects.
        System.setProperty("java.vm.name", "Dalvik")
        // Each test class gets a fresh server, always on the port the first one took: values the
        // app keeps in static state between tests (URLs from app-settings) stay valid.
        server = StubServer.start(port)
        port = java.net.URI(server.baseUrl()).port
        System.setProperty("callator.baseUrl", server.baseUrl())
    }

    fun stopServer() = server.stop()

    private var process: Any? = null

    /**
     * Each test is a new process of the app, but Robolectric keeps the classes (and so their static
     * fields) between tests: what a process starts without is cleared at a test's first launch.
     */
    private fun newProcess() {
        if (RuntimeEnvironment.getApplication() === process) return
        process = RuntimeEnvironment.getApplication()
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        CoachMarkManager.isShowing = false
    }

    /** Launches SplashActivity from the launcher intent, as the home screen does. */
    fun launch(): Activity {
        newProcess()
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider::class.java, "com.disrupt.callator.androidx-startup")
        Robolectric.setupContentProvider(com.facebook.internal.FacebookInitProvider::class.java, "com.disrupt.callator.FacebookInitProvider")
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        return Robolectric.buildActivity(SplashActivity::class.java, launcher).setup().get().also { settle() }
    }

    /** The splash clip plays to its end (here at once). */
    fun finishClip(splash: Activity) {
        shadowOf(splash.findViewById<VideoView>(R.id.videoView)).onCompletionListener?.onCompletion(MediaPlayer())
        settle()
    }

    /** Starts the app, signs [email] in through onboarding's e-mail login, marks the tutorial seen; returns onboarding. */
    fun signIn(email: String = "ayesha@example.com", password: String = "password1"): OnBoardingActivity {
        val onboarding = follow(launch().also { finishClip(it) }) as OnBoardingActivity
        onboarding.showDebugModeDialog()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.email).setText(email)
        dialog.findViewById<EditText>(R.id.password).setText(password)
        dialog.findViewById<View>(R.id.done).performClick()
        settle()
        AppSettings.isTutorialSeen = true
        return onboarding
    }

    /** Signs in, then starts the app again: its splash opens Home. */
    fun home(): HomeActivity {
        signIn()
        return follow(launch().also { finishClip(it) }) as HomeActivity
    }

    /** Starts the screen [from] asked for last, or returns null when it started none. */
    fun follow(from: Activity): Activity? {
        val next = shadowOf(from).nextStartedActivity ?: return null
        val cls = Class.forName(next.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, next).setup().get().also { settle() }
    }

    /**
     * Lets the app's server calls come back and their results reach the main thread: runs the main
     * looper until the server has answered everything and nothing new came for a fifth of a second.
     */
    fun settle() {
        val looper = shadowOf(Looper.getMainLooper())
        var quiet = 0
        for (round in 0 until 200) {
            looper.idle()
            Thread.sleep(20)
            quiet = if (server.inFlight() == 0 && looper.isIdle) quiet + 1 else 0
            if (quiet == 10) break
        }
        looper.idle()
    }
}

/**
 * The device's Google Play services (robolectric.properties names this shadow): installed, as on a
 * phone, except on a Huawei, which ships without them.
 */
@Implements(GoogleApiAvailability::class)
class PlayServicesOnDevice {
    @Implementation
    fun isGooglePlayServicesAvailable(context: android.content.Context): Int =
        if (android.os.Build.BRAND.equals("huawei", ignoreCase = true)) ConnectionResult.SERVICE_MISSING else ConnectionResult.SUCCESS
}
