/*
 * Builds the About Us menu entries and runs account deletion on behalf of AboutUsView.
 * loadMenuItems reads the stored app settings and appends the fixed links, token entries when the
 * tap count is reached in the production flavor, and a push guide link for a matching device
 * brand, then notifies the view. deleteAccount shows progress, calls the repository and hides
 * progress in every callback.
 */
package com.callator.ui.feature.profilemodule.aboutus

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import com.disrupt.callator.BuildConfig
import com.callator.repository.AppRepository
import com.callator.callback.TypedCallback
import com.callator.storage.settings.AppSettings
import com.callator.data.model.ui.AboutUs
import com.callator.data.remote.response.DataResponse
import com.callator.util.CoordinateFormatter
import com.callator.util.AccountHelper
import com.callator.util.ViewUtils
import com.callator.cashback.DeviceInfo
import com.callator.helpers.network.NetworkUtils
import org.json.JSONObject

class AboutUsPresenter(
    private val view: AboutUsView,
    private val repository: AppRepository?
) {
    private val items = ArrayList<AboutUs>()
    /**
     * Incremented by the activity's hidden tap handler. -1 means no taps yet, and 10 unlocks the
     * token entries.
     */
    var tapCount = -1

    fun resetTapCount() {
        tapCount = -1
    }

    fun getItems() = items

    fun handleIntent(intent: Intent) {
        view.setupRecyclerView()
    }

    /**
     * Appends without clearing, so a second call duplicates entries unless the caller first clears
     * getItems(). Requires stored settings with terms, privacy and FAQ URLs, because each one is
     * asserted non-null.
     */
    fun loadMenuItems() {
        val appConfig = CoordinateFormatter.jsonToAppSettings(AppSettings.Prefs.appSettings)
        items.add(AboutUs(0, "Contact Us", ""))
        items.add(AboutUs(0, "Terms & Conditions", appConfig?.termsUrl!!))
        items.add(AboutUs(0, "Privacy & Policy", appConfig.privacyPolicyUrl!!))
        items.add(AboutUs(0, "FAQ's", appConfig.faqsUrl!!))
        // Token entries are only listed once the hidden debug mode has been unlocked
        if (BuildConfig.FLAVOR == "production" && tapCount == 10) {
            val authToken = CoordinateFormatter.jsonToOAuth(AppSettings.Prefs.oauth)
            items.add(AboutUs(0, "Copy Push Device Token", AppSettings.Prefs.token))
            items.add(AboutUs(0, "Copy Access Token", authToken.accessToken))
            items.add(AboutUs(0, "Copy OneSignal Player Id", AppSettings.Prefs.playerId))
            items.add(AboutUs(0, "Copy AppsFlyer Uid", AppSettings.Prefs.appsFlyerUid))
            items.add(
                AboutUs(
                    0,
                    "Copy Airship Channel-Id",
                    AppSettings.Prefs.urbanAirshipChannelId
                )
            )
        }
        val deviceBrand = DeviceInfo.getBrand()
        val deviceModel = DeviceInfo.getModel()!!
        if (!TextUtils.isEmpty(deviceBrand) && !TextUtils.isEmpty(deviceModel)) {
            val guideDevices = appConfig.pushGuideDevices
            // Brand matching ignores case, and each matching name adds one entry, so a name listed
            // twice adds two entries. For a model named X1, the {name} placeholder in pushGuideUrl
            // becomes X1.
            for (device in guideDevices!!) {
                if (deviceBrand.equals(device, ignoreCase = true)) {
                    val url = appConfig.pushGuideUrl?.replace("{name}", deviceModel)
                    items.add(AboutUs(0, "Get Important Updates", url!!))
                }
            }
        }
        view.onItemsLoaded()
    }

    fun deleteAccount(context:Activity){
        view.showProgress()
        repository?.deleteAccount(object :
        TypedCallback<DataResponse> {
        override fun onError(message: String) {
        view.hideProgress()
        NetworkUtils.showToast(message)
    }

        override fun onJsonResponse(errors: JSONObject, message: String) {
            view.hideProgress()
            NetworkUtils.showToast(message)
        }

        // On success it hides progress, confirms with a toast and then logs out through
        // AccountHelper using the passed activity.
        override fun onSuccess(response: DataResponse, message: String?) {
            view.hideProgress()
            ViewUtils.showToast(context,"Your Account has been deleted.")
            AccountHelper.logout(context)
        }

        override fun onErrorCode(message: String, code: Int) {
            view.hideProgress()
            NetworkUtils.showToast(message)
        }
    })
    }

}
