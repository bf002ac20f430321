/*
 * Presenter for a city selection screen that either sends detected coordinates or the chosen city
 * to AppRepository.userLocation, then updates the shared user profile and settings on success.
 * handleIntent must run first: it reads the intent extras into presenter state and initializes
 * selectedCity, which saveSelectedCity reads. Both save paths then log the selection to analytics,
 * choose whether to open home based on the activity's redirectedFrom, and always go back. Failures
 * show a toast and hide the loading state.
 */
package com.callator.ui.feature.loginmodule.selectcity

import android.app.Activity
import android.content.Intent
import com.google.android.gms.maps.model.LatLng
import com.callator.analytics.events.AppEvents
import com.callator.base.fragment.BaseActivity
import com.callator.data.model.city.City
import com.callator.data.model.user.User
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class SelectCityPresenter(private val view: CitySelectView, private val cityService: AppRepository?) {
    /**
     * Private and never reassigned in this class, so it stays 0; it seeds the default city and is
     * sent as the second id in saveSelectedCity.
     */
    private var cityId = 0
    /**
     * Only handleIntent changes it; both success paths report it to analytics.
     */
    var locationType = "auto"
        private set
    val cities:ArrayList<City> = arrayListOf()
    /**
     * Reading this before handleIntent has run throws UninitializedPropertyAccessException.
     */
    lateinit var selectedCity: City
    private var comingFromProfile = false

    private fun selectDefaultCity() {
        // With cityId at 0, this gives City(0, "", "", "").
        selectedCity = City(cityId, "", "", "")
    }


    /**
     * On success, navigates home only when redirectedFrom is "register", "onboarding" or "splash";
     * it then calls onBackPressed in every case.
     */
    fun selectCityByLocation(activity: Activity, location: LatLng) {
        view.showLoading()
        val latitude = location.latitude
        val longitude = location.longitude
        // Auto-detection: no city or store id, the server resolves them from the coordinates
        cityService?.userLocation(
            true, 0, 0,
            latitude, longitude, object : TypedCallback<ItemResponse> {
                override fun onSuccess(response: ItemResponse, message: String?) {

                    view.hideLoading()
                    // The success path requires response.data, the city's name and the city's id
                    // to be non-null; the !! operators throw otherwise.
                    User.getUserProfile().city = response.data!!.city
                    User.getUserProfile().location = response.data!!.location
                    AppSettings.setCitySelected(true)

                    AnalyticsTracker.locationOn()

                    // A location without a name is logged as id 0 and an empty name, even if it
                    // has a real id; for example, id 5 with a null name is logged as 0.
                    val store_id: Int
                    var store_name = ""
                    if (response.data!!.location?.name != null) {
                        store_id = response.data!!.location!!.id
                        store_name = response.data!!.location!!.name!!
                    } else {
                        store_id = 0
                    }
                    // The cast throws ClassCastException if the activity is not a BaseActivity.
                    AppEvents.trackLocationSelected(
                        response.data!!.city?.name!!,
                        response.data!!.city?.id!!,
                        store_id,
                        store_name,
                        locationType,
                        "select city",
                        (activity as BaseActivity<*>).baseInfo.redirectedFrom
                    )
                    // The cast above smart-casts activity, which is what makes baseInfo accessible
                    // here.
                    if (activity.baseInfo.redirectedFrom == "register" || activity.baseInfo.redirectedFrom == "onboarding" || activity.baseInfo.redirectedFrom == "splash") {
                        AppNavigator.navigateToHome(activity, "select city")
                    }
                    // Runs after navigateToHome when that fires.
                    activity.onBackPressed()
                }

                // The user stays on the screen with their current choice.
                override fun onJsonResponse(errors: JSONObject, message: String) {
                    NetworkUtils.showToast(message)
                    view.hideLoading()
                }

                override fun onError(message: String) {
                    NetworkUtils.showToast(message)
                    view.hideLoading()
                }

                override fun onErrorCode(message: String, errorCode: Int) {
                    NetworkUtils.showToast(message)
                    view.hideLoading()
                }
            })
    }

    fun getComingFromProfile(): Boolean {
        return comingFromProfile
    }

    /**
     * Sends selectedCity.id with the auto flag off. On success, goes home for every origin except
     * "profile", a null redirectedFrom included, which is the reverse of the location path's
     * allow-list.
     */
    fun saveSelectedCity(activity: Activity) {
        view.showLoading()
        // Manual selection: ids only, no coordinates
        cityService?.userLocation(false, selectedCity.id, cityId, 0.0, 0.0, object :
            TypedCallback<ItemResponse> {
            override fun onSuccess(response: ItemResponse, message: String?) {
                view.hideLoading()
                User.getUserProfile().city = response.data!!.city
                User.getUserProfile().location = response.data!!.location
                AppSettings.setCitySelected(true)

                AnalyticsTracker.locationOn()

                val store_id: Int
                var store_name = ""
                if (response.data!!.location?.name != null) {
                    store_id = response.data!!.location!!.id
                    store_name = response.data!!.location!!.name!!
                } else {
                    store_id = 0
                }
                AppEvents.trackLocationSelected(
                    response.data!!.city?.name!!,
                    response.data!!.city?.id!!,
                    store_id,
                    store_name,
                    locationType,
                    "select city",
                    (activity as BaseActivity<*>).baseInfo.redirectedFrom
                )
                
                if (activity.baseInfo.redirectedFrom != "profile") {
                    AppNavigator.navigateToHome(activity, "select city")
                }
                activity.onBackPressed()
            }

            // Unlike the other failures, this one does not call updateSaveButtonState.
            override fun onJsonResponse(errors: JSONObject, message: String) {
                NetworkUtils.showToast(message)
                view.hideLoading()
            }

            override fun onError(message: String) {
                NetworkUtils.showToast(message)
                // Refreshes the save button before hiding the loading state.
                view.updateSaveButtonState()
                view.hideLoading()
            }

            override fun onErrorCode(message: String, errorCode: Int) {
                NetworkUtils.showToast(message)
                view.updateSaveButtonState()
                view.hideLoading()
            }
        })
    }

    /**
     * Read-only access to cityId, so it is 0 as well.
     */
    val city_id: Int
        get() = cityId

    fun handleIntent(intent: Intent) {
        // An absent extra falls back to the "auto" default.
        locationType = intent.getStringExtra("location_type") ?: "auto"
        // Defaults to false when the extra is absent.
        comingFromProfile = intent.getBooleanExtra("is_coming_from_profile", false)
        // Each call resets selectedCity to the id-0 default and discards any earlier choice.
        selectDefaultCity()
        // Switches to the manual layout when the location type is "manual".
        view.showManualCity(false)
        view.showCities()
    }
}
