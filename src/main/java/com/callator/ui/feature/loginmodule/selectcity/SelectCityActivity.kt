/*
 * Lets the user set their city either from the device location or by picking one manually, and
 * hands city data and saving to SelectCityPresenter. The automatic path checks the permission,
 * then checks location settings through Huawei or Google services. If needed it shows a resolution
 * dialog whose result returns in onActivityResult, and then it starts a LocationTracker. The first
 * location that is not 0,0 is stored and passed to the presenter. The manual path opens a separate
 * picker, or uses a spinner whose choice the presenter holds and whose save button tracks whether
 * it differs from the current city.
 */
package com.callator.ui.feature.loginmodule.selectcity

import android.Manifest
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.disrupt.callator.R
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.model.LatLng
import com.huawei.hms.common.ApiException
import com.huawei.hms.common.ResolvableApiException
import com.huawei.hms.location.LocationRequest as HuaweiLocationRequest
import com.huawei.hms.location.LocationServices
import com.huawei.hms.location.LocationSettingsRequest
import com.callator.App
import com.callator.base.fragment.BaseActivity
import com.callator.binding.SelectCityBinding
import com.callator.data.model.city.City
import com.callator.repository.AppRepository
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.util.ShareHelper
import com.callator.util.ViewUtils
import com.callator.cashback.DeviceInfo
import com.callator.cashback.LoaderDialog
import com.callator.location.LocationTracker
import com.callator.helpers.network.NetworkUtils
import javax.inject.Inject

class SelectCityActivity : BaseActivity<SelectCityBinding>(R.layout.activity_select_city, { SelectCityBinding.inflate(it) }), LocationTracker.LocationListener, CitySelectView {

    // Injected in onCreate through appComponent.inject, and it must be set before the presenter is
    // built from it.
    @Inject
    lateinit var repository: AppRepository
    lateinit var presenter: SelectCityPresenter
    // Created only after location settings are confirmed and null until then, so the safe calls
    // made before that do nothing.
    private var mapController: LocationTracker? = null
    override fun onInitialize() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Logger.debug("lifecycle-onActivityResult", SelectCityActivity::class.simpleName.toString() + " | " + data + " : ||" + getBaseInfo().redirectedFrom + " -> " + getBaseInfo().screenName + "| : |" + getBaseInfo().redirectedScreenTitle + " -> " + getBaseInfo().screenTitle + "| : |" + getBaseInfo().redirectedSection)
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 204) { // result of the location settings resolution dialog
            when (resultCode) {
                RESULT_OK -> {
                    // All required changes were successfully made
                    showLoading()
                    // Uses the same start sequence as the success listeners in
                    // checkLocationSettings: loader on, a new tracker, then updates.
                    initMapController()
                    startLocationFlow()
                }
                RESULT_CANCELED -> {
                    // The user was asked to change settings, but chose not to
                    Toast.makeText(this, getString(R.string.location_cancelled), Toast.LENGTH_SHORT).show()
                    hideLoading()
                }
                else -> {
                }
            }
        }
        // Whatever the request code, any result carrying is_coming_from_profile also closes this
        // screen.
        if (data != null) {
            if (data.hasExtra("is_coming_from_profile"))
                finish()
        }

    }

    // Stops location updates; it is called once a usable location has been handed to the
    // presenter.
    private fun showMapControllerLoading() {
        mapController?.stopLocationUpdates()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.getInstance().appComponent.inject(this)
        // The redirected_from extra is required: it is read with !!, so starting this screen
        // without it throws.
        getBaseInfo().redirectedFrom = intent.getStringExtra("redirected_from")!!
        getBaseInfo().screenName = "select city"

        // The presenter is built after injection because it takes repository, and it is then given
        // the launch intent.
        presenter = SelectCityPresenter(this, repository)
        presenter.handleIntent(intent)
    }

    override fun onDestroy() {
        // Updates are stopped here too, because a tracker may still be running if no usable
        // location arrived.
        mapController?.stopLocationUpdates()
        super.onDestroy()
    }

    private fun startLocationFlow() {
        AnalyticsTracker.locationOn()
        mapController?.startLocationUpdates()
    }

    private fun initMapController() {
        // The tracker reports back to this activity through LocationListener, and each call
        // replaces any earlier tracker.
        mapController = LocationTracker(this, this, 0.0f)
    }

    override fun onLocationReceived(latLng: LatLng?) {
        hideLoading()
        if (latLng != null) {
            // A reading of exactly 0.0, 0.0 is not used: updates are stopped and a new tracker is
            // started instead. A null reading is ignored, though the loader is still hidden.
            if (latLng.latitude == 0.0 && latLng.longitude == 0.0) {
                mapController?.stopLocationUpdates()
                initMapController()
                mapController?.startLocationUpdates()
            } else {
                // Latitude and longitude are narrowed to floats through CoordinateFormatter and
                // stored in AppSettings.initialScale and zoomScale before the presenter resolves
                // the city.
                AppSettings.initialScale = CoordinateFormatter.doubleToFloat(latLng.latitude)
                AppSettings.zoomScale = CoordinateFormatter.doubleToFloat(latLng.longitude)
                presenter.selectCityByLocation(this, latLng)
                showMapControllerLoading()
            }
        }
    }

    // With the permission already granted the flow goes straight to the settings check; otherwise
    // the request uses code 203, which onRequestPermissionsResult matches.
    private fun requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) { // You can use the API that requires the permission.
            checkLocationSettings()
        } else {
            // You can directly ask for the permission.
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 203)
        }
    }

    // Uses Huawei location services on Huawei devices without Google Play services, Google's otherwise
    private fun checkLocationSettings() {
        if (!DeviceInfo.isGooglePlayServicesAvailable(this) && DeviceInfo.getBrand().equals("huawei", ignoreCase = true)) {
            // Both branches build the same request: high accuracy, a 10000 ms interval, a 5000 ms
            // fastest interval, and setAlwaysShow(true).
            val mLocationRequest = HuaweiLocationRequest.create()
            mLocationRequest.setPriority(HuaweiLocationRequest.PRIORITY_HIGH_ACCURACY)
                mLocationRequest.setInterval(10000L)
                mLocationRequest.setFastestInterval(5000L)

                val builder: LocationSettingsRequest.Builder = LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
            builder.setAlwaysShow(true);
            val locationSettingsRequest: LocationSettingsRequest = builder.build();

            val settingsClient = LocationServices.getSettingsClient(this)
            settingsClient.checkLocationSettings(locationSettingsRequest);
            val checkLocationSettings = settingsClient.checkLocationSettings(builder.build());
            // Settings are already satisfied, so the loader is shown, the tracker is created and
            // updates start; the first location then arrives in onLocationReceived.
            checkLocationSettings.addOnSuccessListener { // success
                showLoading()
                initMapController()
                startLocationFlow()
            }
            checkLocationSettings.addOnFailureListener { e: Exception ->
                when ((e as ApiException).statusCode) {
                    6 ->                    // Location setting are not satisfied
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        try {
                            val rae: ResolvableApiException = e as ResolvableApiException
                            rae.startResolutionForResult(this, 204)
                        } catch (sie: IntentSender.SendIntentException) { // Ignore the error.
                        }
                    8502 -> {
                        Toast.makeText(this, getString(R.string.location_unavailable), Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                    }
                }
            }
        } else {
            // Mirrors the Huawei branch step by step, naming the Play services location classes in
            // full because the Huawei ones with the same names are imported.
            val locationRequest = LocationRequest.create();
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            locationRequest.setInterval(10000L);
            locationRequest.setFastestInterval(5000L);

            val builder: com.google.android.gms.location.LocationSettingsRequest.Builder = com.google.android.gms.location.LocationSettingsRequest.Builder().addLocationRequest(locationRequest)
            builder.setAlwaysShow(true)
            val mLocationSettingsRequest: com.google.android.gms.location.LocationSettingsRequest = builder.build()
            val settingsClient = com.google.android.gms.location.LocationServices.getSettingsClient(this)
            settingsClient.checkLocationSettings(mLocationSettingsRequest)
            val checkLocationSettings = settingsClient.checkLocationSettings(builder.build())
            checkLocationSettings.addOnSuccessListener { // success
                showLoading()
                initMapController()
                startLocationFlow()
            }
            checkLocationSettings.addOnFailureListener { e ->
                when ((e as com.google.android.gms.common.api.ApiException).statusCode) {
                    6 ->                    // Location setting are not satisfied
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        try {
                            val rae: com.google.android.gms.common.api.ResolvableApiException = e as com.google.android.gms.common.api.ResolvableApiException
                            rae.startResolutionForResult(this, 204)
                        } catch (sie: IntentSender.SendIntentException) { // Ignore the error.
                        }
                    8502 -> {
                        Toast.makeText(this, getString(R.string.location_unavailable), Toast.LENGTH_SHORT).show()
                    }
                    else -> {
                    }
                }
            }
        }
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        when (requestCode) {
            203 -> {
                // If granted, the flow continues to the settings check. If denied while a
                // rationale may still be shown, a short toast appears. If denied otherwise, for
                // example after the user chose not to be asked again, a dialog points to the app
                // settings.
                if ((grantResults.isNotEmpty() && (grantResults[0] == PackageManager.PERMISSION_GRANTED))) {
                    checkLocationSettings()
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT).show()
                } else {
                    ShareHelper.showSettingsDialog(this, resources.getString(R.string.permission_location))
                }
            }
        }
    }

    override fun setupToolbar() {
        val mToolbar: Toolbar? = getBinding()?.topbar?.toolbar
        setSupportActionBar(mToolbar)
    }

    override fun setupListeners() {
        // Each button is disabled on tap and enabled again later by ViewUtils.enableDelayed, so a
        // quick second tap does not act.
        getBinding()?.doneAuto?.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            requestLocationPermission()
        }
        getBinding()?.manual?.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            // The manual and addCity buttons both open the same manual picker and pass on whether
            // the screen was reached from the profile.
            AppNavigator.openSelectCityManual(this, getBaseInfo().screenName, presenter.getComingFromProfile())
        }
        getBinding()?.addCity?.setOnClickListener { view ->
            view.isEnabled = false
            ViewUtils.enableDelayed(view)
            AppNavigator.openSelectCityManual(this, getBaseInfo().screenName, presenter.getComingFromProfile())
        }

        getBinding()?.doneManual?.setOnClickListener {
            // Without a network the button state is recomputed instead of staying disabled, and a
            // no-internet toast is shown.
            if (NetworkUtils.isNetworkAvailable()) {
                disableSaveButton()
                presenter.saveSelectedCity(this)
            } else {
                updateSaveButtonState()
                NetworkUtils.showNoInternetToast()
            }
        }
        getBinding()?.spinnerCity?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner position indexes presenter.cities directly, so the spinner's order
                // must match that list.
                val city: City = presenter.cities[position]
                presenter.selectedCity = city
                updateSaveButtonState()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }

    }

    // These four helpers pair the enabled state with a drawable: disabled buttons get
    // background_btn_disable and enabled ones get background_btn_coral.
    fun disableNextButton() {
        getBinding()?.doneAuto?.isEnabled = false
        getBinding()?.doneAuto?.setBackgroundResource(R.drawable.background_btn_disable)
    }

    fun disableSaveButton() {
        getBinding()?.doneManual?.isEnabled = false
        getBinding()?.doneManual?.setBackgroundResource(R.drawable.background_btn_disable)
    }

    fun enableNextButton() {
        getBinding()?.doneAuto?.isEnabled = true
        getBinding()?.doneAuto?.setBackgroundResource(R.drawable.background_btn_coral)
    }

    fun enableSaveButton() {
        getBinding()?.doneManual?.isEnabled = true
        getBinding()?.doneManual?.setBackgroundResource(R.drawable.background_btn_coral)
    }

    override fun showCities() {

        // Up navigation is shown only when the screen was opened from the profile.
        if (getBaseInfo().redirectedFrom == "profile") {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }


    }

    override fun showManualCity(showManual: Boolean) {
        // The showManual argument is not read. The layout switch depends on presenter.locationType
        // being "manual", and nothing here switches it back.
        if (presenter.locationType == "manual") {
            getBinding()?.autoLocationLayout?.visibility = View.GONE
            getBinding()?.manualLocationLayout?.visibility = View.VISIBLE
        }
    }

    // Showing the loader disables the auto button and hiding it enables the button again, so the
    // button stays disabled for as long as the loader is shown.
    override fun showLoading() {
        disableNextButton()
        LoaderDialog.show(this)
    }

    override fun hideLoading() {
        enableNextButton()
        LoaderDialog.hide(this)
    }


    // The save button is only enabled when the selection differs from the current city
    override fun updateSaveButtonState() {
        // The comparison is by id against presenter.city_id. For example, picking the city with id
        // 5 while city_id is 5 keeps save disabled.
        if (presenter.selectedCity.id != presenter.city_id)
            enableSaveButton()
        else
            disableSaveButton()
    }
}
