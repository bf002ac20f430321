/*
 * Lets the user choose a city, either from a spinner filled by the presenter or by locating the
 * device. On the location path, a tap on submit leads to a permission check (request code 207),
 * then a location settings check (resolution code 100), then ProgressDialog location updates.
 * onLocationReceived saves the coordinates to Preferences and asks the presenter to find the
 * matching city. Spinner picks go to presenter.selectCity, and the next button is enabled only
 * when that city's id differs from presenter.savedCityId. The presenter is built in onCreate after
 * injection, and the callbacks that read it depend on that.
 */
package com.callator.ui.feature.selectcity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.disrupt.callator.R
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.callator.App
import com.callator.analytics.events.Analytics
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.city.City
import com.callator.data.model.user.User
import com.callator.binding.SelectCityBinding
import com.callator.repository.Repository
import com.callator.repository.local.prefs.Preferences
import com.callator.utils.AppLogger
import com.callator.utils.ClickTracker
import com.callator.utils.ConfigProvider
import com.callator.utils.DialogHelper
import com.callator.utils.ShareHelper
import com.callator.utils.loader.LoaderHelper
import com.callator.utils.location.ProgressDialog
import com.callator.utils.network.NetworkUtil
import javax.inject.Inject

class SelectCityActivity : BaseActivity<SelectCityBinding>(R.layout.activity_select_city, ActivityBindingInflater), ProgressDialog.LocationCallback, SelectCityView {

    /**
     * Turns a LayoutInflater into a SelectCityBinding and is passed to the BaseActivity
     * constructor.
     */
    private object ActivityBindingInflater : (LayoutInflater) -> SelectCityBinding{
        override fun invoke(layoutInflater: LayoutInflater)  = SelectCityBinding.inflate(layoutInflater)
    }

//region Variables
    private lateinit var adapterCity : ArrayAdapter<City>
    /**
     * Not injected; it is built in onCreate from the injected repository, so it cannot be read
     * before onCreate runs.
     */
    lateinit var presenter: SelectCityPresenter

    @Inject
    lateinit var repository: Repository

    /**
     * Stays null until initProgress runs, and the safe calls in showProgress and hideProgress then
     * do nothing; each initProgress replaces the held instance.
     */
    private var progress: ProgressDialog? = null

//endregion

//region Public Functions

    override fun showManualCity(showManual: Boolean) {
        // The layout switches to manual entry only when the presenter's selectionType is exactly
        // "manual"; otherwise nothing changes.
        if (presenter.selectionType == "manual") {
            binding?.locationLayout?.visibility = (View.GONE)
            binding?.manualCityLayout?.visibility = (View.VISIBLE)
        }
    }

    override fun showCitySpinner() {
        binding?.retryLocationView?.visibility = View.GONE
        binding?.citySpinner?.visibility = View.VISIBLE
        val list = presenter.cities
        // The adapter wraps presenter.cities, so spinner position i is index i in that list, which
        // onItemSelected relies on; each row's text comes from City.toString.
        adapterCity =
            ArrayAdapter<City>(this@SelectCityActivity, R.layout.spinner_city_textview,
                list
            )
        binding?.citySpinner?.adapter = adapterCity
        val userProfile = User.getUserProfile()
        // Preselects the city whose id matches the saved profile city; if none matches, the
        // spinner keeps its default position.
        if (userProfile.city != null) {
            for (i in 0 until presenter.cities.size) {
                val city = presenter.cities[i]
                if (city.id == User.getUserProfile().city.id) {
                    binding?.citySpinner?.setSelection(
                        adapterCity.getPosition(
                            city
                        )
                    )
                    break
                }
            }
        }

    }


    /**
     * With saved id 5, selecting city 5 disables Next and selecting city 7 enables it; Kotlin !=
     * compares with equals.
     */
    override fun updateNextButtonState() {
        val part1 = presenter.selectedCity.id
        val part2  = presenter.savedCityId
        if (part1 != part2) {
            enableNextButton()
        } else {
            disableNextButton()
        }
    }

    override fun onDestroy() {
        // Stops location updates before teardown, so the ProgressDialog stops reporting to this
        // activity.
        hideProgress()
        super.onDestroy()
    }


    override fun setupToolbar() {
        val title = binding?.header?.topAppBar
        setToolbar(title)
    }

    override fun onContentReady() {
    }

    override fun updateToolbarTitle() {
        // The up arrow is shown only when pageTitle equals "profile".
        if (pageTitle.equals("profile")) {
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
        } else {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
        }
    }

    private fun checkLocationPermission() {
        // If permission is already granted, the code goes straight to the settings check;
        // otherwise the request's answer arrives in onRequestPermissionsResult under code 207.
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            requestLocationUpdates()
        } else {
            ActivityCompat.requestPermissions(
                this,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                207
            )
        }
    }

    private fun requestLocationUpdates() {
        // Builds a high-accuracy request with a 10000 ms interval and a 5000 ms fastest interval,
        // used only to ask whether the device settings can satisfy it; the fixes themselves come
        // from ProgressDialog.
        val locationRequest = LocationRequest.create()
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        locationRequest.setInterval(10000)
        locationRequest.setFastestInterval(5000)
        val builder = LocationSettingsRequest.Builder()
        builder.addLocationRequest(locationRequest)
        builder.setAlwaysShow(true)
        val locationSettingsRequest = builder.build()
        val client = LocationServices.getSettingsClient(this)
        client.checkLocationSettings(locationSettingsRequest)
        val task = client.checkLocationSettings(builder.build())
        task.addOnSuccessListener(object :
            OnSuccessListener<LocationSettingsResponse?> {
            // The settings are satisfied, so the code shows the loader, creates a fresh
            // ProgressDialog and starts updates; the same steps repeat in onActivityResult after a
            // resolved prompt.
            override fun onSuccess(locationSettingsResponse: LocationSettingsResponse?) {
                showLoading()
                initProgress()
                showProgress()
            }
        })
        task.addOnFailureListener(object : OnFailureListener {
            override fun onFailure(e: Exception) {
                when ((e as ApiException).statusCode) {
                    // Shows the system prompt to change location settings, and its outcome returns
                    // to onActivityResult with code 100; if the prompt cannot be sent, submit is
                    // re-enabled so the user can retry.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> try {
                        val resolvable =
                            e as ResolvableApiException
                        resolvable.startResolutionForResult(
                            this@SelectCityActivity,
                            100
                        )
                    } catch (sendEx: IntentSender.SendIntentException) {
                        enableSubmitButton()
                    }
                    // The settings cannot be changed from here, so the user is told and submit is
                    // re-enabled.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        Toast.makeText(
                            this@SelectCityActivity,
                            getString(R.string.location_unavailable),
                            Toast.LENGTH_SHORT
                        ).show()
                        enableSubmitButton()
                    }

                    else -> {
                        enableSubmitButton()
                    }
                }
            }
        })
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        // The toolbar up button closes this screen; other items go to the superclass.
        if (item?.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item!!)
    }

//endregion

//region Util

    fun enableNextButton() {
        binding?.nextButton?.isEnabled = true
        binding?.nextButton?.setBackgroundResource(R.drawable.background_btn_coral)
    }

    override fun disableNextButton() {
        binding?.nextButton?.isEnabled = false
        binding?.nextButton?.setBackgroundResource(R.drawable.background_btn_disable)    }

    fun enableSubmitButton() {
        binding?.submitButton?.isEnabled = true
        binding?.submitButton?.setBackgroundResource(R.drawable.background_btn_coral)    }

    fun disableSubmitButton() {
        binding?.submitButton?.isEnabled = false
        binding?.submitButton?.setBackgroundResource(R.drawable.background_btn_disable)
    }

    /**
     * Paired with onLocationFailed, which reverses both steps: it re-enables submit and hides the
     * loader.
     */
    override fun showLoading() {
            disableSubmitButton()
            LoaderHelper.showLoader(this@SelectCityActivity)
    }

    override fun onLocationFailed() {
            enableSubmitButton()
            LoaderHelper.hideLoader(this@SelectCityActivity)
    }

    override fun onLocationReceived(location: LatLng?) {
        // Runs on every result, so submit is re-enabled and the loader hidden whatever the
        // location turns out to be.
        onLocationFailed()

        if (location == null) {

        } else {
            // Treats (0.0, 0.0) as no fix: updates stop and a new ProgressDialog is created but
            // not started, leaving the user to tap submit again.
            if (location.latitude == 0.0 && location.longitude == 0.0) {
                hideProgress()
                initProgress()
            } else {
                // Coordinates are formatted by ConfigHelper before being stored, and only then
                // does the presenter look up the city.
                Preferences.setLatitude(ConfigProvider.ConfigHelper.formatCoordinate(location.latitude))
                Preferences.setLongitude(ConfigProvider.ConfigHelper.formatCoordinate(location.longitude))
                presenter.findCityByLocation(this, location)
                hideProgress()
            }
        }
    }
    //endregion

    //region Override Functions

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Code 100 is the settings prompt raised in requestLocationUpdates; result codes other
            // than OK and CANCELED are ignored.
            100 -> when (resultCode) {
                Activity.RESULT_OK -> {
                    showLoading()
                    initProgress()
                    showProgress()
                }
                Activity.RESULT_CANCELED -> {
                    Toast.makeText(this, getString(R.string.location_cancelled), Toast.LENGTH_SHORT).show()
                    onLocationFailed()
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before the presenter is built, because the presenter takes the injected
        // repository.
        App.getInstance().appComponent.inject(this)
        // Can be null when the launching intent carries no "redirected_from" extra.
        val origin = intent.getStringExtra("redirected_from")
        setOrigin(origin)
        setPage("select city")

        AppLogger.log("lifecycle-onCreate", "SelectCityActivity|$pageTitle -> $activityType|")
        presenter = SelectCityPresenter(this, repository)
        presenter.handleIntent(intent)
    }

    override fun setupListeners() {
        // Each button disables itself on tap to block repeat taps; submit is re-enabled only
        // through the failure paths or onLocationFailed.
        binding?.submitButton?.setOnClickListener() {
            it.isEnabled = false
            ClickTracker.individualClick(it)
            checkLocationPermission()
        }

        // Switches to manual entry without a presenter call; this button stays disabled
        // afterwards.
        binding?.addCity?.setOnClickListener() {
            it.isEnabled = false
            ClickTracker.individualClick(it)
            binding?.locationLayout?.visibility = View.GONE
            binding?.manualCityLayout?.visibility = View.VISIBLE
        }

        binding?.retryLocationView?.setOnClickListener(){
            it.isEnabled = false
            ClickTracker.individualClick(it)
            // Cities are reloaded only when online; offline, the view is re-enabled so the user
            // can try again.
            if (NetworkUtil.checkInternet()) {
                presenter.loadCities(this@SelectCityActivity)
            } else {
                it.isEnabled = true
                NetworkUtil.showNoInternetMessage()
            }
        }

        binding?.nextButton?.setOnClickListener {
            // When offline, the Next state is rebuilt from the current selection rather than
            // simply re-enabled.
            if (NetworkUtil.checkInternet()) {
                disableNextButton()
                presenter.submitCity(this@SelectCityActivity)
            } else {
                updateNextButtonState()
                NetworkUtil.showNoInternetMessage()
            }
        }

        binding?.citySpinner?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?, view: View?, i: Int, l: Long) {
                    // Indexes presenter.cities directly by spinner position, which holds only
                    // while the adapter wraps that same list in the same order.
                    val selectedCity = presenter.cities[i]
                    presenter.selectCity(selectedCity)
                    updateNextButtonState()
            }

            override fun onNothingSelected(adapterView: AdapterView<*>?) {
            }
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // On a grant, the code moves to the settings check. If Android still offers a
            // rationale, a short toast is shown. Otherwise the denial is treated as lasting and a
            // dialog about the location permission is shown; submit is re-enabled in both denied
            // cases.
            207 -> if (grantResults.isNotEmpty() &&
                grantResults[0] == PackageManager.PERMISSION_GRANTED
            ) {
                requestLocationUpdates()
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            ) {
                Toast.makeText(this, getString(R.string.permission_denied), Toast.LENGTH_SHORT)
                    .show()
                enableSubmitButton()
            } else {
                enableSubmitButton()
                DialogHelper.customDialog(this, resources.getString(R.string.permission_location))
            }
        }
    }

//endregion

    private fun showProgress() {
        // Resets ShareHelper, then starts updates on the current ProgressDialog if one exists.
        ShareHelper.reset()
        progress?.startLocationUpdates()
    }

    private fun hideProgress() {
        progress?.stopLocationUpdates()
    }

    private fun initProgress() {
        // The activity is passed both as the context and as the LocationCallback that receives
        // onLocationReceived and onLocationFailed.
        progress = ProgressDialog(this, this, 0.toFloat())
    }

    override fun onResume() {
        super.onResume()
        AppLogger.log("lifecycle-onResume", "SelectCityActivity|$pageTitle -> $activityType|")
        // Tracks the screen on every resume, using the activityType and pageTitle set in onCreate.
        Analytics.trackScreen(activityType, pageTitle)
    }

}
