/*
 * Loads city sections from the repository into two lists that the activity reads: data holds one
 * entry per section, and cities holds the searchable items. readIntent must run first, because it
 * records whether the screen came from the profile and makes the view build its widgets.
 * selectCity sends the chosen location, and on success it updates the stored profile and closes
 * the screen.
 */
package com.callator.ui.feature.loginmodule.selectcitymanual

import android.app.Activity
import android.content.Intent
import com.callator.analytics.events.AppEvents
import com.callator.data.model.city.City
import com.callator.data.model.user.User
import com.callator.data.remote.response.city.list.CityAllData
import com.callator.data.remote.response.city.list.CityListResponse
import com.callator.data.remote.response.city.list.CityPopularData
import com.callator.data.remote.dto.user.ItemResponse
import com.callator.base.fragment.BaseActivity
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.adapter.TypedSection
import com.callator.storage.settings.AppSettings
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

/**
 * Presenter for SelectCityManualActivity
 * Handles business logic for select city manual functionality
 */
class SelectCityManualPresenter(
    private val view: SelectCityManualView,
    private val repository: AppRepository?
) {

    val cities = ArrayList<City>()
    var isComingFromProfile = false


    var data = ArrayList<TypedSection>()
    /**
     * Sent as the selection method in the location analytics event.
     */
    val mode = "manual"
    /**
     * Stays 0, as nothing in this class assigns it; it is passed unchanged to userLocation.
     */
    private var page: Int = 0


    /**
     * Appends without clearing, so callers must empty data and cities first, as
     * checkConnectionAndLoad does.
     */
    fun fetchCities() {
        view.showLoading()

        repository?.allCities(object : TypedCallback<CityListResponse> {

            override fun onSuccess(
                response: CityListResponse,
                redirectUrl: String?
            ) {
                view.hideLoading()

                if (response.data.size > 0) {
                    val totalLevel = response.data.size
                    var currentLevel = 0

                    if (totalLevel > 0) {
                        do {
                            var mainLevel = 0;
                            // The section at index 0 stays a CityPopularData and goes only into
                            // data. Each later section is rebuilt as CityAllData, and its items
                            // also go into cities. For the sections [popular, A, B], data gets
                            // three entries and cities gets the items of A and B. Every element
                            // must be a CityPopularData, or the cast throws.
                            if (currentLevel == mainLevel) {
                                val section = response.data[currentLevel] as CityPopularData
                                val defaultSection = CityPopularData(section.title,section.items)
                                data.add(defaultSection)
                            } else {
                                val section = response.data[currentLevel] as CityPopularData
                                val defaultSection = CityAllData(section.title,section.items)
                                cities.addAll(section.items)
                                data.add(defaultSection)
                            }
                            currentLevel++
                        } while (currentLevel < totalLevel)
                    }
                    // showCities runs only after the whole loop, so the view diffs against the
                    // complete list. An empty response goes to showError instead.
                    view.showCities()
                } else view.showError("something went wrong")

            }

            // Each failure hides the loader, shows the retry panel through showError and toasts
            // the message.
            override fun onError(message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onErrorCode(message: String, code: Int) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

            override fun onJsonResponse(errors: JSONObject, message: String) {
                view.hideLoading()
                view.showError(message)
                NetworkUtils.showToast(message)
            }

        })


    }

    /**
     * On success, the returned city and location are written into the user profile, the
     * manual-selection setting is saved and an analytics event is sent.
     */
    fun selectCity(context: Activity, locationId: Int){

        view.showLoading()
        repository?.userLocation(
            false,
            locationId,
            page,
            0.0,
            0.0,
            object : TypedCallback<ItemResponse> {
                override fun onSuccess(response: ItemResponse, redirectUrl: String?) {
                    view.hideLoading()
                    val user = User.getUserProfile()
                    user.city = response.data!!.city
                    val profile = User.getUserProfile()
                    profile.location = response.data!!.location
                    AppSettings.setCityManuallySelected(true)
                    AnalyticsTracker.locationOn()

                    var locationName = ""
                    var locationIdd = 0
                    // A missing location or location name leaves the event with an empty name and
                    // id 0. The city name and id are required, because their !! throws if either
                    // is null.
                    if (response.data!!.location != null && response.data!!.location!!.name != null) {
                        locationName = response.data!!.location!!.name!!
                        locationIdd = response.data!!.location!!.id
                    }

                    AppEvents.trackLocationSelected(

                        response.data!!.city?.name!!,
                        response.data!!.city?.id!!,
                        locationIdd,
                        locationName,
                        mode,
                        "select city manual",
                        (context as BaseActivity<*>).baseInfo.redirectedFrom
                    )

                    // Only a screen not opened from the profile navigates home. In both cases the
                    // activity finishes with an is_coming_from_profile extra of true.
                    if (!isComingFromProfile) {
                        AppNavigator.navigateToHome(context, "select city manual")
                    }

                    val data = Intent()
                    data.putExtra("is_coming_from_profile", true)
                    (context as BaseActivity<*>).setResultAndFinish(data)
                }

                // Failures here only toast and hide the loader, so the list stays on screen for
                // another choice.
                override fun onError(message: String) {
                    NetworkUtils.showToast(message)
                    view.hideLoading()
                }

                override fun onErrorCode(message: String, code: Int) {
                    NetworkUtils.showToast(message)
                    view.hideLoading()
                }

                override fun onJsonResponse(errors: JSONObject, message: String) {
                    NetworkUtils.showToast(message)
                    view.hideLoading()
                }

            })
    }

    /**
     * The view must already hold this presenter, since initViews reads data.
     */
    fun readIntent(intent: Intent) {
        isComingFromProfile = intent.getBooleanExtra("is_coming_from_profile", false)
        view.initViews(false)
        view.showEmptyState()

    }
}
