/*
 * Gets the user's device location for a deal flow and hands it back to the calling screen. Tapping
 * allow checks fine location permission, asking with request code 207 if needed. It then runs a
 * Play services settings check for a high accuracy request, resolving it with request code 100 if
 * needed. Once settings pass, a fresh LocationTracker reports fixes to onLocationSelected. The
 * first non-zero fix is saved to AppPreferences and returned as RESULT_OK with the presenter's
 * case value. The presenter is built in onCreate and read by the listeners, the Up handler and the
 * result code.
 */
package com.callator.ui.feature.locationpermission

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.disrupt.callator.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.LocationPermissionBinding
import com.callator.repository.Repository
import com.callator.repository.local.prefs.AppPreferences
import com.callator.tracking.analytics.Analytics
import com.callator.util.AnalyticsTracker
import com.callator.util.AppLogger
import com.callator.util.ClickTracker
import com.callator.util.ConfigHelper
import com.callator.util.ImageLoader
import com.callator.util.ShareHelper
import com.callator.util.loading.LoadingDialogHelper
import com.callator.util.location.LocationTracker
import javax.inject.Inject

/**
 * Implementing LocationTracker.LocationCallback lets createTracker pass this activity as the
 * callback, so fixes arrive in onLocationSelected.
 */
class LocationPermissionActivity :
    BaseActivity<LocationPermissionBinding>(
        R.layout.activity_location_permission,
        { LocationPermissionBinding.inflate(it) }
    ), LocationTracker.LocationCallback,
    LocationPermissionView {

    @Inject
    lateinit var repository: Repository
    // Stays null until a settings check succeeds; stopTracking and startTracking use safe calls,
    // so both do nothing before then.
    private var locationTracker: LocationTracker? = null
    // Assigned in onCreate from the injected repository; its caseValue goes into every result
    // intent under "case" and decides what the disallow link does.
    lateinit var presenter: DealListPresenter



    override fun initListeners() {
        binding?.allowButton?.setOnClickListener {
            // Disabling the button blocks repeated taps from stacking permission requests; it is
            // re-enabled in the denial, settings failure and cancel paths.
            it.isEnabled = false
            ClickTracker.trackClick(it)
            checkLocationPermission()
        }
        binding?.disallowLocationText?.setOnClickListener {
            it.isEnabled = false
            ClickTracker.trackClick(it)
            // Case 0 asks again through a dialog showing the selected deal's brand logo, brand
            // name and location name. Case 1 closes the screen without setting a result here. Any
            // other value leaves the link disabled.
            if (presenter.caseValue == 0) {
                // Skips building the dialog when the activity is already finishing.
                if (!isFinishing) {
                    val mBuilder = AlertDialog.Builder(this)
                    val mView = View.inflate(this, R.layout.dialog_checkin_failed, null)
                    val image = mView.findViewById<AppCompatImageView>(R.id.image)
                    val name = mView.findViewById<AppCompatTextView>(R.id.name)
                    val locationName = mView.findViewById<AppCompatTextView>(R.id.location)
                    val allowLocationAccess =
                        mView.findViewById<AppCompatButton>(R.id.allowLocationAccess)
                    ImageLoader.load(
                        image,
                        presenter.selectedDeal.brand!!.logo,
                        10,
                        ContextCompat.getDrawable(this, R.drawable.collection_placeholder)
                    )
                    name.text = presenter.selectedDeal.brand!!.name

                    locationName.text = presenter.selectedDeal.locationName
                    mBuilder.setView(mView)
                    val dialog: AlertDialog = mBuilder.show()
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    // Re-enables the link however the dialog closes, whether by its own button or
                    // by the user dismissing it.
                    dialog.setOnDismissListener {
                        binding?.disallowLocationText?.isEnabled = true
                    }

                    // Starts the same permission flow as the main allow button, then closes the
                    // dialog.
                    allowLocationAccess.setOnClickListener {
                        checkLocationPermission()
                        dialog.dismiss()
                    }


                    Analytics.trackScreen("location disallow popup", currentScreen)
                    dialog.show()

                }


            } else if (presenter.caseValue == 1) {
                finish()

            }
        }
    }

    override fun onSetupViews() {}

    override fun setupToolbar() {
        setSupportActionBar(binding?.toolbarBinding?.toolbar)
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)

        }
    }

    // Up navigation reports RESULT_CANCELED but still includes the case value, so the caller can
    // tell which flow was left.
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        if (item?.itemId == android.R.id.home) {
            val returnIntent = Intent()
            returnIntent.putExtra("case", presenter.caseValue)
            setResult(RESULT_CANCELED, returnIntent)
            finish()
        }
        return super.onOptionsItemSelected(item!!)
    }

    override fun setProgressVisible(isVisible: Boolean) {

    }

    // Checks whether the device location settings satisfy a high accuracy request
    private fun requestLocationSettings() {

        // Requests updates every 10000 ms and accepts them as often as every 5000 ms. This request
        // is only used to check the device settings; the actual updates come from LocationTracker.
        val locationRequest: LocationRequest = LocationRequest.create().apply {
            this.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
            this.setInterval(10000)
            this.setFastestInterval(5000)
        }

        val builder: LocationSettingsRequest.Builder =
            LocationSettingsRequest.Builder().apply {
                this.addLocationRequest(locationRequest)
                this.setAlwaysShow(true)
            }
        val client: SettingsClient = LocationServices.getSettingsClient(this)
        client.checkLocationSettings(builder.build())
        val task: Task<LocationSettingsResponse> = client.checkLocationSettings(builder.build())
        // Success means the device settings already meet the request, so the loader is shown and a
        // new tracker starts.
        task.addOnSuccessListener(object : OnSuccessListener<LocationSettingsResponse> {
            override fun onSuccess(response: LocationSettingsResponse?) {
                showLoading()
                createTracker()
                startTracking()
            }

        })
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(exception: Exception) {
                // Lets the user retry from the allow button after any settings failure.
                binding?.allowButton?.isEnabled = true

                when ((exception as ApiException).statusCode) {
                    // Opens the system dialog that offers to change the settings; its answer comes
                    // back in onActivityResult under request code 100.
                    CommonStatusCodes.RESOLUTION_REQUIRED -> try {
                        val resolvable = exception as ResolvableApiException

                        resolvable.startResolutionForResult(
                            this@LocationPermissionActivity, 100
                        )

                    } catch (sendEx: IntentSender.SendIntentException) {
                    }

                    // The settings cannot be changed from here, so only a toast is shown. Any
                    // status code other than these two is ignored.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> Toast.makeText(
                        this@LocationPermissionActivity,
                        this@LocationPermissionActivity.getString(R.string.location_unavailable),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // Matches the request code used in checkLocationPermission.
            207 -> {
                // A grant moves on to the settings check. A denial where the rationale can still
                // be shown only gets a toast. When the rationale will no longer be shown,
                // typically after a permanent denial, a dialog points the user to the app
                // settings.
                if (!grantResults.isNullOrEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) requestLocationSettings()
                else if (ActivityCompat.shouldShowRequestPermissionRationale(
                        this,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    Toast.makeText(
                        this,
                        getString(R.string.permission_denied),
                        Toast.LENGTH_SHORT
                    ).show()
                    binding?.allowButton?.isEnabled = true
                } else {
                    binding?.allowButton?.isEnabled = true
                    ShareHelper.showSettingsDialog(
                        this, resources.getString(
                            R.string.permission_location
                        )
                    )
                }
            }
        }
    }

    private fun stopTracking() {
        locationTracker?.stopUpdates()
    }

    private fun startTracking() {
        // Resets AnalyticsTracker before each start, including each restart after a zero fix.
        AnalyticsTracker.reset()
        locationTracker?.startUpdates()
    }

    private fun createTracker() {
        // Each call replaces any earlier tracker with a new one that reports to this activity.
        locationTracker = LocationTracker(
            this, this, 0.0f
        )
    }

    override fun onLocationSelected(location: LatLng?) {

        // A null fix is ignored and tracking keeps running. A fix is rejected only when both
        // coordinates are zero. For example, (0.0, 0.0) restarts the tracker, while (0.0, 12.5) is
        // accepted.
        location.let {
            if (it != null) {
                if (it.latitude != 0.0 || it.longitude != 0.0) {
                    // Stores the coordinates in AppPreferences as the strings that
                    // ConfigHelper.formatValue returns.
                    AppPreferences.latitude = ConfigHelper.formatValue(it.latitude)
                    AppPreferences.longitude = ConfigHelper.formatValue(it.longitude)

                    val returnIntent = Intent()
                    returnIntent.putExtra("case", presenter.caseValue)
                    setResult(Activity.RESULT_OK, returnIntent)
                    finish()
                    stopTracking()
                } else {
                    stopTracking()
                    createTracker()
                    startTracking()
                }
            }
        }
    }

    override fun dismissLoading() {
        LoadingDialogHelper.hide(this)

    }

    fun showLoading() {
        LoadingDialogHelper.show(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 100 is the request code of the location settings resolution
        when (requestCode) {
            // RESULT_OK from the resolution dialog follows the same path as a successful settings
            // check. RESULT_CANCELED shows a toast, hides any loader and re-enables the allow
            // button. Other result codes do nothing.
            100 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    showLoading()
                    createTracker()
                    startTracking()
                }
                Activity.RESULT_CANCELED -> {
                    Toast.makeText(
                        this,
                        this@LocationPermissionActivity.getString(R.string.location_cancelled),
                        Toast.LENGTH_SHORT
                    ).show()
                    dismissLoading()
                    binding?.allowButton?.isEnabled = true
                }
                else -> {
                }
            }
        }
        // Passes every result on to the base class, including results for request code 100.
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        // These screen fields label the lifecycle logs and the analytics screen calls in this
        // activity.
        redirectedFrom = intent.getStringExtra("redirected_from")
        currentScreen = "location permission"

        AppLogger.debug(
            "lifecycle-onCreate",
            "LocationPermissionActivity|${previousScreen} -> ${currentScreen}|"
        )
        presenter = DealListPresenter(this, repository)
        presenter.handleIntent(intent)

    }





    // Stops updates so the tracker does not keep calling back into a destroyed activity.
    override fun onDestroy() {
        stopTracking()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        AppLogger.debug(
            "lifecycle-onResume",
            "LocationPermissionActivity|${previousScreen} -> ${currentScreen}|"
        )
        // Runs on every resume, so coming back from a permission or settings dialog logs the
        // screen again.
        Analytics.trackScreen(currentScreen, previousScreen)
    }

    private fun checkLocationPermission() {
        // When permission is already granted, the prompt is skipped and the settings check runs at
        // once.
        when {
            ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED -> {
                requestLocationSettings()
            }
            else -> ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                207
            )
        }
    }
}
