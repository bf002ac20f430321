/*
 * Walks sign-in from the launch screen: onboarding's email dialog, social sign-in results,
 * registration with its checks and a camera photo, city choice by location or from a list, a
 * blocked account and the popup for a user without a served city. The helpers chain in order:
 * onboarding() launches, ends the clip and follows to OnBoardingActivity; emailLogin fills
 * onboarding's debug dialog and returns whatever comes next; signInScreenAnswers hands a result
 * back to the screen onboarding started for a result. Assertions read the saved profile through
 * User.getUserProfile and started screens through Robolectric shadows. The server starts once for
 * the class, so every test shares its accounts.
 */
package com.callator.ui.feature.loginmodule

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.provider.MediaStore
import android.location.Location
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.callator.AppHost
import com.callator.data.model.user.User
import com.callator.stubsignin.SignInStandIn
import com.callator.ui.feature.homemodule.citypopup.CityPopupActivity
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.callator.ui.feature.loginmodule.register.RegisterActivity
import com.callator.ui.feature.loginmodule.selectcity.SelectCityActivity
import com.callator.ui.feature.loginmodule.selectcitymanual.SelectCityManualActivity
import com.disrupt.callator.R
import com.huawei.hms.location.FusedLocationProviderClient
import java.io.File
import java.net.URL
import javax.imageio.ImageIO
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Sign-in, registration and city choice from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LoginCityFlowTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    /**
     * The cast fails the test if the launch leads anywhere other than onboarding.
     */
    private fun onboarding() = AppHost.launch().let { AppHost.finishClip(it); AppHost.follow(it) as OnBoardingActivity }

    private fun emailLogin(onboarding: OnBoardingActivity, email: String, password: String): Activity? {
        // Fills onboarding's debug dialog and taps done. Returns the activity AppHost.follow gives
        // afterwards, which is null for the blocked account below.
        onboarding.showDebugModeDialog()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.email).setText(email)
        dialog.findViewById<EditText>(R.id.password).setText(password)
        dialog.findViewById<View>(R.id.done).performClick()
        AppHost.settle()
        return AppHost.follow(onboarding)
    }

    /**
     * setText fires the screen's text watchers, so validation messages can be checked straight
     * after each call without tapping done.
     */
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    /**
     * Native graphics mode makes Bitmap.compress write a real JPEG, which the app can decode and
     * shrink and the upload check can read back.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun newUserRegistersThenTakesTheCityOfTheLocationFixAndGoesHome() {
        val register = emailLogin(onboarding(), "zara@example.com", "password5") as RegisterActivity
        register.type(R.id.name, "Zara Khan")
        register.type(R.id.handle, "zarakhan")
        register.type(R.id.number, "+923001234567")
        register.findViewById<View>(R.id.female).performClick()

        // A photo taken with the device's camera app shows, and goes with the form compressed.
        val camera = ComponentName("camera", "Camera")
        // Grants the camera permission and registers an activity with a default-category
        // IMAGE_CAPTURE filter, so the capture intent resolves to it.
        shadowOf(register.application).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(register.packageManager).addActivityIfNotPresent(camera)
        shadowOf(register.packageManager).addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
        register.findViewById<View>(R.id.editImage).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, 0, 0)
        // The first item of the picker dialog is taken as the camera choice; the intent started
        // for a result carries EXTRA_OUTPUT, the uri the photo must be written to.
        val capture = shadowOf(register).nextStartedActivityForResult.intent
        // The camera app writes the file behind the app's FileProvider uri (files/ = the external files dir).
        val photo = capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!.path!!.removePrefix("/files/")
        // Writes a 1700x1700 JPEG at quality 90 into that file, then answers the capture intent
        // with RESULT_OK.
        File(register.getExternalFilesDir(null), photo).outputStream().use { Bitmap.createBitmap(1700, 1700, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(register).receiveResult(capture, Activity.RESULT_OK, Intent())
        AppHost.settle()
        assertTrue(register.findViewById<ImageView>(R.id.image).drawable is BitmapDrawable)

        register.findViewById<View>(R.id.done).performClick()
        AppHost.settle()
        val selectCity = AppHost.follow(register) as SelectCityActivity
        // Tapping done registers the user, stores the photo under /media/uploads/ and opens the
        // city choice.
        assertTrue(User.getUserProfile().isRegister!!)
        // 1700 is more than 2 x 816 = 1632, so the width read back is 1700 / 2 = 850.
        assertTrue(User.getUserProfile().profileImage.contains("/media/uploads/"))
        // Compressed: decoded at half size, since it is more than twice the 612x816 bound.
        assertEquals(850, ImageIO.read(URL(User.getUserProfile().profileImage)).width)

        // The device is a Huawei without Play services, whose location provider has a fix in Lahore.
        ShadowBuild.setBrand("huawei")
        // Grants fine location and stores a last location with
        // FusedLocationProviderClient.setLastLocation; tapping doneAuto must turn that fix into
        // the city and start home.
        shadowOf(selectCity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        FusedLocationProviderClient.setLastLocation(Location("fused").apply { latitude = 31.52; longitude = 74.35 })
        selectCity.findViewById<View>(R.id.doneAuto).performClick()
        AppHost.settle()
        assertEquals("Lahore", User.getUserProfile().city?.name)
        assertEquals(HomeActivity::class.java.name, shadowOf(selectCity).nextStartedActivity.component!!.className)
    }

    /** The clickable row that shows [text]. */
    private fun View.row(text: String): View? = when {
        // A matching TextView climbs through its parents to the first one with a click listener,
        // and first throws if none has one. A group asks its children in order and returns the
        // first non-null answer.
        this is TextView && this.text.toString() == text -> generateSequence<View>(this) { it.parent as? View }.first { it.hasOnClickListeners() }
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).row(text) }
        else -> null
    }

    @Test
    fun knownUserPicksACityFromTheListAndGoesHome() {
        // This account is already registered, so the email login goes straight to
        // SelectCityActivity.
        val selectCity = emailLogin(onboarding(), "ayesha@example.com", "password1") as SelectCityActivity
        selectCity.findViewById<View>(R.id.manual).performClick()
        val manual = AppHost.follow(selectCity) as SelectCityManualActivity
        // Searches the whole window, from the decor view down, for the clickable row that shows
        // Islamabad.
        manual.window.decorView.row("Islamabad")!!.performClick()
        AppHost.settle()
        assertEquals("Islamabad", User.getUserProfile().city?.name)
        assertEquals(HomeActivity::class.java.name, shadowOf(manual).nextStartedActivity.component!!.className)
    }

    @Test
    fun blockedUserIsToldAndSeesThePopupWhenOnboardingOpensAgain() {
        // The 402 of the sign-in is told in a toast; the stored ban message is shown as the popup on the next onboarding.
        val message = "Your account has been suspended for posting spam reviews."
        // No activity follows the blocked login, so emailLogin returns null.
        assertNull(emailLogin(onboarding(), "banned@example.com", "password6"))
        assertEquals(message, ShadowToast.getTextOfLatestToast())
        // A second onboarding is opened in the same test, so the stored message can show there.
        onboarding()
        val popup = ShadowDialog.getLatestDialog()
        assertTrue(popup.isShowing)
        assertEquals(message, popup.findViewById<TextView>(R.id.msg).text.toString())
    }

    @Test
    fun registerStopsInvalidFieldsAndShowsTheServerFieldErrors() {
        val register = emailLogin(onboarding(), "newbie@example.com", "secret") as RegisterActivity
        val done = register.findViewById<View>(R.id.done)
        fun error(id: Int) = register.findViewById<TextView>(id).text.toString()
        // An empty name gives the length message; a non-empty name that still fails gives
        // validation_register_name, and a bad email its own message.
        register.type(R.id.name, "")
        assertEquals(register.getString(R.string.validation_register_name_length), error(R.id.errorName))
        register.type(R.id.name, "Newbie 2")
        assertEquals(register.getString(R.string.validation_register_name), error(R.id.errorName))
        register.type(R.id.email, "newbie@")
        assertEquals(register.getString(R.string.validation_register_email), error(R.id.errorEmail))
        // While fields are invalid, done stays disabled.
        assertFalse(done.isEnabled)

        // Valid fields with a handle someone else holds: the server's message shows under the handle.
        register.type(R.id.name, "Newbie")
        register.type(R.id.email, "newbie@example.com")
        register.type(R.id.handle, "ayesha")
        register.findViewById<View>(R.id.male).performClick()
        done.performClick()
        AppHost.settle()
        // The server's error shows under the handle, and the shadow's queue is empty, so no screen
        // was started.
        assertEquals("The handle has already been taken.", error(R.id.errorHandle))
        assertNull(shadowOf(register).nextStartedActivity)
    }

    /** The sign-in screen onboarding started hands back its account; returns the screen onboarding opens next. */
    private fun signInScreenAnswers(onboarding: OnBoardingActivity): String? {
        // Takes the intent onboarding started for a result and answers it with RESULT_OK and the
        // data SignInStandIn.answer builds for it; returns the class name of the screen onboarding
        // then starts, or null.
        val screen = shadowOf(onboarding).nextStartedActivityForResult.intent
        shadowOf(onboarding).receiveResult(screen, Activity.RESULT_OK, SignInStandIn.answer(screen))
        AppHost.settle()
        return shadowOf(onboarding).nextStartedActivity?.component?.className
    }

    @Test
    fun socialSignInSendsTheAccountsTokenToTheServer() {
        // Facebook signs in someone the server has not seen: a new user, who registers.
        SignInStandIn.facebookToken = "social-new-2001"
        // A new onboarding is built for each sign-in, as each one consumes its own started
        // intents.
        var onboarding = onboarding()
        onboarding.findViewById<View>(R.id.facebook).performClick()
        // An account the server has not seen goes to registration, and the saved profile says it
        // is not yet registered.
        assertEquals(RegisterActivity::class.java.name, signInScreenAnswers(onboarding))
        assertFalse(User.getUserProfile().isRegister!!)

        // Google signs in Bilal, who is known; the device has Play services, so its button shows.
        SignInStandIn.googleIdToken = "social-bilal-1002"
        onboarding = onboarding()
        // The google button must be visible before it is clicked.
        assertEquals(View.VISIBLE, onboarding.findViewById<View>(R.id.google).visibility)
        onboarding.findViewById<View>(R.id.google).performClick()
        assertEquals(SelectCityActivity::class.java.name, signInScreenAnswers(onboarding))
        assertEquals("Bilal Ahmed", User.getUserProfile().name)
    }

    @Test
    fun dashboardSendsAUserWithNoServedCityToThePopupWhichOpensTheCityChoice() {
        AppHost.signIn("hamza@example.com", "password7")
        // Two follows: the first takes the screen started after the clip, the second what that
        // screen starts, which must be CityPopupActivity.
        val popup = AppHost.follow(AppHost.follow(AppHost.launch().also { AppHost.finishClip(it) })!!) as CityPopupActivity
        val dialog = ShadowDialog.getLatestDialog()
        // The popup greets the user by name followed by a comma.
        assertEquals("Hamza Ali,", dialog.findViewById<TextView>(R.id.name).text.toString())
        dialog.findViewById<View>(R.id.updateLocation).performClick()
        // Tapping updateLocation dismisses the dialog, starts the city choice and finishes the
        // popup activity.
        assertFalse(dialog.isShowing)
        assertEquals(SelectCityActivity::class.java.name, shadowOf(popup).nextStartedActivity.component!!.className)
        assertTrue(popup.isFinishing)
    }
}
