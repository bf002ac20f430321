package com.callator.ui.feature.loginmodule

import android.Manifest
import android.app.Activity
import android.location.Location
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.callator.AppHost
import com.callator.data.model.user.User
import com.callator.ui.feature.homemodule.home.HomeActivity
import com.callator.ui.feature.loginmodule.onboarding.OnBoardingActivity
import com.callator.ui.feature.loginmodule.register.RegisterActivity
import com.callator.ui.feature.loginmodule.selectcity.SelectCityActivity
import com.disrupt.callator.R
import com.huawei.hms.location.FusedLocationProviderClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowDialog

/** Sign-in, registration and city choice from the app's start, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
class LoginCityFlowTest {

    companion object {
        @BeforeClass @JvmStatic fun startServer() = AppHost.startServer()
        @AfterClass @JvmStatic fun stopServer() = AppHost.stopServer()
    }

    private fun onboarding() = AppHost.launch().let { AppHost.finishClip(it); AppHost.follow(it) as OnBoardingActivity }

    private fun emailLogin(onboarding: OnBoardingActivity, email: String, password: String): Activity? {
        onboarding.showDebugModeDialog()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.email).setText(email)
        dialog.findViewById<EditText>(R.id.password).setText(password)
        dialog.findViewById<View>(R.id.done).performClick()
        AppHost.settle()
        return AppHost.follow(onboarding)
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun newUserRegistersThenTakesTheCityOfTheLocationFixAndGoesHome() {
        val register = emailLogin(onboarding(), "zara@example.com", "password5") as RegisterActivity
        register.type(R.id.name, "Zara Khan")
        register.type(R.id.handle, "zarakhan")
        register.type(R.id.number, "+923001234567")
        register.findViewById<View>(R.id.female).performClick()
        register.findViewById<View>(R.id.done).performClick()
        AppHost.settle()
        val selectCity = AppHost.follow(register) as SelectCityActivity
        assertTrue(User.getUserProfile().isRegister!!)

        // The device is a Huawei without Play services, whose location provider has a fix in Lahore.
        ShadowBuild.setBrand("huawei")
        shadowOf(selectCity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        FusedLocationProviderClient.setLastLocation(Location("fused").apply { latitude = 31.52; longitude = 74.35 })
        selectCity.findViewById<View>(R.id.doneAuto).performClick()
        AppHost.settle()
        assertEquals("Lahore", User.getUserProfile().city?.name)
        assertEquals(HomeActivity::class.java.name, shadowOf(selectCity).nextStartedActivity.component!!.className)
    }
}
