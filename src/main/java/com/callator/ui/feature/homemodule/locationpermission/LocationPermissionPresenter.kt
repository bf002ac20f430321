/*
 * Keeps the screen's case number, read from the launching intent, for the activity's skip button.
 */
package com.callator.ui.feature.homemodule.locationpermission

import android.content.Intent
import com.callator.repository.AppRepository

class LocationPermissionPresenter(
    private val view: LocationPermissionView,
    private val repository: AppRepository?
) {
    private var state = 1

    fun getState(): Int = state

    fun handleIntent(intent: Intent) {
         // Throws when bundle_location_permission is absent; a missing case key reads as 0.
         state = intent.getBundleExtra("bundle_location_permission")
            ?.getInt("case")!!


        view.onPermissionStateChanged(false)
    }


}
