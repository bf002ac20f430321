/*
 * Asks for fine location access, makes sure the device location settings are on, then waits for a
 * non-zero fix, saves it in AppSettings and finishes with a result. A tap on done runs
 * requestLocationPermission, then onRequestPermissionsResult under code 203, then
 * requestLocationSettings. That step checks settings through Google Play Services or Huawei Mobile
 * Services and may start a resolution dialog that returns to onActivityResult under code 204. Each
 * success path shows the loader and starts a new LocationTracker, whose fixes arrive in
 * onLocationReceived. The presenter is built in onCreate from the launching intent and holds the
 * state the skip button checks.
 */
package com.callator.ui.feature.homemodule.locationpermission

import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.disrupt.callator.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.LocationPermissionBinding
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsTracker
import com.callator.util.CoordinateFormatter
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.cashback.DeviceInfo
import com.callator.cashback.LoaderDialog
import com.callator.location.LocationTracker
import javax.inject.Inject

/**
 * Receives fixes as a LocationTracker.LocationListener and presenter callbacks as a
 * LocationPermissionView.
 */
class LocationPermissionActivity : BaseActivity<LocationPermissionBinding>(
    R.layout.activity_location_permission, LocationPermissionBinding::inflate
),
    LocationTracker.LocationListener, LocationPermissionView {
    /**
     * Null until a settings check succeeds; createLocationHelper replaces it each time, and
     * onDestroy stops it.
     */
    private var locationHelper: LocationTracker? = null

    /**
     * Filled by the app component in onCreate, which must happen before the presenter is built,
     * because the presenter takes it.
     */
    @Inject
    lateinit var repository: AppRepository
    lateinit var presenter: LocationPermissionPresenter
    /**
     * Called by the presenter from handleIntent; this screen takes no action on it.
     */
    override fun onPermissionStateChanged(granted: Boolean) {}

    override fun initObservers() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.instance.appComponent.inject(this)
        baseInfo.apply {
            // The launching intent must carry redirected_from, or the !! throws here.
            redirectedFrom = intent.getStringExtra("redirected_from")!!
            screenName = "location permission"
        }

        presenter = LocationPermissionPresenter(this, repository = repository)
        // Reads the case from the intent into the presenter's state, which onSkipClicked checks
        // later.
        presenter.handleIntent(intent)


    }

    override fun initListeners() {
        binding?.doneButton?.setOnClickListener {
            onAllowClicked(this@LocationPermissionActivity, it)
        }
        binding?.laterButton?.setOnClickListener {
            onSkipClicked(this@LocationPermissionActivity, it)
        }
    }

    private fun onSkipClicked(activity: LocationPermissionActivity, view: View) {
        // The button is disabled at once and passed to ViewUtils.enableDelayed, guarding against a
        // second tap running the handler again.
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        // Only state 1 closes the screen through back; in any other state the tap leaves the
        // screen as it is.
        if (activity.presenter.getState() == 1) {
            activity.onBackPressed()
            return
        }

    }


    private fun onAllowClicked(activity: LocationPermissionActivity, view: View) {
        view.isEnabled = false
        ViewUtils.enableDelayed(view)
        activity.requestLocationPermission()

    }

    private fun createLocationHelper() {
        // The old tracker is stopped before it is replaced, so it does not keep sending updates to
        // this listener.
        stopLocationHelper()
        locationHelper = LocationTracker(this, this, 0f)
    }


    private fun requestLocationPermission() {
        val permission = android.Manifest.permission.ACCESS_FINE_LOCATION

        // When the permission is already held, the system dialog is skipped and the settings check
        // runs directly.
        if (ContextCompat.checkSelfPermission(
                this,
                permission
            ) == android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            requestLocationSettings()
        } else {
            // Request code 203 is matched in onRequestPermissionsResult to continue the flow.
            ActivityCompat.requestPermissions(
                this,
                arrayOf(permission),
                203
            )
        }
    }

    private fun requestLocationSettings() {

        // The Google path runs when Play Services is available or the brand is not huawei (case
        // ignored). Only a huawei device without Play Services takes the HMS path below.
        if (DeviceInfo.isGooglePlayServicesAvailable(this) ||
            !(DeviceInfo.getBrand().equals("huawei", true))
        ) {
            // Use Google Play Services
            val locationRequest = LocationRequest.create().apply {
                // Asks for high accuracy, with a 10000 ms interval and a 5000 ms fastest interval.
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
                interval = 10000
                fastestInterval = 5000
            }

            val builder = LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            builder.setAlwaysShow(true)

            val client = LocationServices.getSettingsClient(this)
            client.checkLocationSettings(builder.build())

            // The listeners below are attached to this task; success means the current settings
            // already meet the request.
            val task = client.checkLocationSettings(builder.build())

            // Shows the loader, then builds and starts a new tracker; onLocationReceived continues
            // from there.
            task.addOnSuccessListener { response ->
                onLocationEnabled()
                createLocationHelper()
                startLocationHelper()
            }

            // The status code is read after a cast to ApiException; codes other than the two
            // handled ones end the flow silently.
            task.addOnFailureListener { exception ->
                when ((exception as ApiException).statusCode) {
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        try {
                            val rae = exception as ResolvableApiException
                            // Opens the system dialog to turn location on; its outcome returns to
                            // onActivityResult under request code 204.
                            rae.startResolutionForResult(
                                this,
                                204
                            )
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                    }
                    // Only a toast is shown here; the loader and tracker are not started.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Toast.makeText(
                            this,
                            getString(R.string.location_unavailable),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
        } else {
            // Use Huawei Mobile Services
            val locationRequest =
                com.huawei.hms.location.LocationRequest.create().apply {
                    // Same request as the Google path, built with the HMS classes, and resolution
                    // below uses the same code 204.
                    priority = com.huawei.hms.location.LocationRequest.PRIORITY_HIGH_ACCURACY
                    interval = 10000
                    fastestInterval = 5000
                }

            val builder =
                com.huawei.hms.location.LocationSettingsRequest.Builder()
                    .addLocationRequest(locationRequest)
            builder.setAlwaysShow(true)

            val settingsClient = com.huawei.hms.location.LocationServices.getSettingsClient(this)
            settingsClient.checkLocationSettings(builder.build())

            val task = settingsClient.checkLocationSettings(builder.build())

            task.addOnSuccessListener { response ->
                onLocationEnabled()
                createLocationHelper()
                startLocationHelper()
            }

            // HMS status codes are compared as raw numbers; any other code is ignored.
            task.addOnFailureListener { exception ->
                when ((exception as com.huawei.hms.common.ApiException).statusCode) {
                    // Resolution required
                    6 -> {
                        try {
                            val rae =
                                exception as com.huawei.hms.common.ResolvableApiException
                            rae.startResolutionForResult(
                                this,
                                204
                            )
                        } catch (sendEx: IntentSender.SendIntentException) {
                            // Ignore the error.
                        }
                    }
                    // Settings change unavailable
                    8502 -> {
                        Toast.makeText(
                            this,
                            getString(R.string.location_unavailable),
                            Toast.LENGTH_SHORT
                        )
                            .show()
                    }
                }
            }
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Results for other request codes are ignored here.
        if (requestCode == 203) {
            // An empty result array, as after an interrupted request, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == android.content.pm.PackageManager.PERMISSION_GRANTED) {
                // Permission granted, request location settings
                requestLocationSettings()
            } else {
                if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        android.Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    // Permission denied, show message
                    Toast.makeText(
                        this,
                        getString(R.string.permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                } else {
                    // Permission denied and "Don't ask again" checked, show settings dialog
                    ShareHelper.showSettingsDialog(
                        this,
                        resources.getString(R.string.permission_location)
                    )
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the settings resolution started in requestLocationSettings uses 204; any other
        // result code is ignored below.
        if (requestCode == 204) {
            when (resultCode) {
                RESULT_OK -> {
                    // Location enabled by user, start tracking
                    onLocationEnabled()
                    createLocationHelper()
                    startLocationHelper()
                }
                RESULT_CANCELED -> {
                    // Location enable request cancelled by user
                    Toast.makeText(
                        this,
                        getString(R.string.location_cancelled),
                        Toast.LENGTH_SHORT
                    )
                        .show()
                    onLocationCancelled()
                }
            }
        }
    }

    private fun stopLocationHelper() {
        locationHelper?.stopLocationUpdates()
    }

    private fun startLocationHelper() {
        // The analytics event is recorded only on the settings success paths, because the zero-fix
        // restart in onLocationReceived calls startLocationUpdates directly.
        AnalyticsTracker.locationOn()
        locationHelper?.startLocationUpdates()
    }

    override fun onLocationReceived(location: LatLng?) {
        location?.let {
            // A fix of exactly 0.0, 0.0 is not accepted: the tracker is rebuilt and restarted, and
            // the screen stays open until a non-zero fix arrives. A null location is ignored.
            if (it.latitude == 0.0 && it.longitude == 0.0) {
                createLocationHelper()
                locationHelper?.startLocationUpdates()
            } else {
                // Latitude and longitude are stored in initialScale and zoomScale after
                // doubleToFloat.
                AppSettings.initialScale = CoordinateFormatter.doubleToFloat(it.latitude)
                AppSettings.zoomScale = CoordinateFormatter.doubleToFloat(it.longitude)
                val returnIntent = Intent()
                // The caller reads this extra as true to learn that a location was saved.
                returnIntent.putExtra("activity_location_permission", true)
                setResultAndFinish(returnIntent)
                // Updates stop right after finishing is requested, and onDestroy stops the same
                // tracker again.
                stopLocationHelper()

            }
        }

    }

    override fun onDestroy() {
        // Stopping before super keeps the tracker from outliving the activity when the user leaves
        // before any fix arrives.
        stopLocationHelper()
        super.onDestroy()
    }

    override fun setupToolbar() {
        setSupportActionBar(binding?.topbar?.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    fun onLocationEnabled() {
        // Shown when settings are confirmed; it stays until the screen finishes or
        // onLocationCancelled hides it.
        LoaderDialog.show(this)
    }

    fun onLocationCancelled() {
        LoaderDialog.hide(this)
    }
}
