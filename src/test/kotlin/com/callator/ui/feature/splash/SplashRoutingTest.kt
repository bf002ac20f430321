/*
 * Checks which screen the splash launcher sends the app to: onboarding when signed out, home once
 * signed in with the tutorial marked seen, and no screen at all while the server reports itself
 * unavailable, when an update dialog stays up instead. routeFromSplash launches the app and
 * finishes the splash clip through AppHost, and the After hook sets the server available again
 * after every test, so a test that failed can't leave it down for the next one.
 */
package com.callator.ui.feature.splash

import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.callator.AppHost
import com.callator.storage.settings.AppSettings
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.disrupt.callator.R
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Where the app goes from its launcher, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class SplashRoutingTest {

    companion object {
        /**
         * The server is started once for the class; JUnit needs these hooks static.
         */
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    @After
    fun serverBack() = AppHost.server.setUnavailable(false)

    private fun routeFromSplash() = AppHost.launch().also { AppHost.finishClip(it) }

    @Test
    fun loggedOutUserGoesToOnboarding() {
        assertTrue(AppHost.follow(routeFromSplash()) is OnBoardingActivity)
    }

    @Test
    fun loggedInUserGoesHome() {
        // Sign in once through onboarding's e-mail login, then start the app again.
        val onboarding = AppHost.follow(routeFromSplash()) as OnBoardingActivity
        // The debug dialog offers e-mail login, used here instead of a social sign-in.
        onboarding.showDebugModeDialog()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.email).setText("ayesha@example.com")
        dialog.findViewById<EditText>(R.id.password).setText("password1")
        dialog.findViewById<View>(R.id.done).performClick()
        AppHost.settle()
        assertTrue(AppSettings.isLoggedIn)
        // The tutorial is marked seen before relaunching so home is the expected target.
        AppSettings.isTutorialSeen = true

        // A fresh splash is launched, and the screen it starts is read without creating it.
        val next = shadowOf(routeFromSplash()).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun unavailableServerHoldsTheAppAtTheUpdateDialog() {
        AppHost.server.setUnavailable(true)
        val splash = routeFromSplash()
        // Null means the splash started no screen at all.
        assertNull(shadowOf(splash).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // The dialog's title must be the API-deprecated title string.
        assertEquals(splash.getString(R.string.api_depreciated_title), shadowOf(dialog).title.toString())
    }
}
