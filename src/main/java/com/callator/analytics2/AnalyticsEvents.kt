/*
 * Builds analytics events as string-keyed maps and logs them through the AppsFlyer SDK. Each
 * public track method fills a fresh HashMap with its own fields. It then passes the map to
 * addCommonProperties, which adds app, device, screen, user and location fields, and finally to
 * sendEvent, which logs it under a fixed event name. Because the common fields are written last, a
 * key such as userId or email set by an event is replaced when the user is logged in. The two
 * update methods set AppsFlyer's customer user id apart from any event, and the user and location
 * fields depend on login and GPS state at the moment of each call.
 */
package com.callator.analytics2

import android.net.Uri
import android.util.Log
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.callator.App
import com.callator.data.model.user.User
import com.callator.device.DeviceInfo
import com.callator.storage.settings.AppSettings
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.helpers.date.DateUtils
import com.callator.cashback.DebugUtils
import com.callator.location.LocationUtils
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONException

class AnalyticsEvents {
    companion object {
        /**
         * Logs the event with the AppsFlyerLib singleton and App.getInstance() as context. Each
         * call attaches a new LogRequestListener, so the outcome only reaches logcat and is never
         * returned to the track methods.
         */
        private fun sendEvent(eventName: String, propertiesAll: HashMap<String, Any>) {
            AppsFlyerLib.getInstance().logEvent(App.getInstance(), eventName, propertiesAll, LogRequestListener())
        }

        /**
         * Mutates props in place and returns that same map; callers ignore the return value. Any
         * key already in props with one of these names is overwritten.
         */
        private fun addCommonProperties(
                props: HashMap<String, Any>,
                screenName: String,
                redirectedFrom: String,
                redirectedSection: String
        ): HashMap<String, Any> {
            try {

                props.apply {
                    put("appVersion", App.getAppVersion())
                    put("appVersionCode", CoordinateFormatter.intToString(App.getVersionCode()))
                    put("appDeviceType", "android")
                    put("appOperatingSystem", DeviceInfo.osVersion)
                    put("eventTimeStamp", DateUtils.utcNowIso())

                    // screen properties
                    put("screenName", if (screenName == "other profile") "profile" else screenName)
                    // Both names turn "other profile" into "profile", so events from either screen
                    // carry the same value; "home" would pass through unchanged.
                    put("redirectedFrom", if (redirectedFrom == "other profile") "profile" else redirectedFrom)
                    put("redirectedSection", redirectedSection)

                    // user info
                    if (AppSettings.isLoggedIn) {
                        // Ordered checks on the profile city: an id of -1 leaves cityId out, and a
                        // null name leaves cityName out, so a city with id 5 and no name adds only
                        // cityId 5.
                        User.getUserProfile().city?.let {
                            if (it.id != -1) {
                                put("cityId", it.id)
                            }
                            if (it.name != null) {
                                put("cityName", it.name!!)
                            }
                        }
                        User.getUserProfile().location?.let {
                            if (it.name != null) {
                                put("locationName", it.name.toString())
                            }
                        }
                        // On the debug backend every logged-in user is reported with the same
                        // fixed id; otherwise the profile id is put as is, not converted to a
                        // string.
                        if (DebugUtils.isDebugBackend()) {
                            put("userId", "example-debug-tester")
                        } else {
                            put("userId", User.getUserProfile().id)
                        }
                        put("email", User.getUserProfile().email)
                    }

                    // Location
                    if (LocationUtils.isGpsEnabled() && LocationUtils.hasLocationPermission()) {
                        // With GPS on and permission granted, latitude is read from
                        // AppSettings.initialScale and longitude from AppSettings.zoomScale, both
                        // formatted as strings, and isLocationOn is the string "true".
                        val latitude = CoordinateFormatter.floatToString(AppSettings.initialScale)
                        val longitude = CoordinateFormatter.floatToString(AppSettings.zoomScale)
                        put("latitude", latitude)
                        put("longitude", longitude)
                        put("isLocationOn", true.toString())
                    } else if (AppSettings.isLoggedIn) {
                        // Without GPS, only logged-in users get location keys: "0.0" for both when
                        // the profile has no location, or the profile coordinates otherwise,
                        // always with isLocationOn "false". Guests without GPS get no location
                        // keys at all.
                        if (User.getUserProfile().location == null) {
                            put("latitude", 0.0.toString())
                            put("longitude", 0.0.toString())
                            put("isLocationOn", false.toString())
                        } else {
                            val latitude = CoordinateFormatter.doubleObjectToString(User.getUserProfile().location.latitude)
                            val longitude = CoordinateFormatter.doubleObjectToString(User.getUserProfile().location.longitude)
                            put("latitude", latitude)
                            put("longitude", longitude)
                            put("isLocationOn", false.toString())
                        }
                    }
                }
            } catch (e: JSONException) {
                // ignored
            }
            return props
        }

        /**
         * Puts the four category JSONArrays as array objects, unlike trackVisitStoreClicked, which
         * sends their text form.
         */
        fun trackBrandDetailViewed(
                brandName: String?,
                brandId: Int?,
                brandType: String?,
                averageRating: Float?,
                ratingCount: Int?,
                reviewCount: Int?,
                categoryId: JSONArray,
                categoryName: JSONArray,
                subCategoryId: JSONArray,
                subCategoryName: JSONArray,
                businessCategoryId: Int?,
                businessCategoryName: String?,
                isBookmarked: Boolean?,
                isRated: Boolean?,
                userRating: Float?,
                cashback: Double,
                cashbackType: String,
                offerSelected: String,
                screenName: String,
                redirectedFrom: String,
                redirectedSection: String
        ) {
            try {
                val props = HashMap<String, Any>()

                props.apply {
                    // A null brandName or brandType becomes the string "null" instead of being
                    // left out.
                    put("brandName", brandName.toString())
                    // A null brandId, averageRating, ratingCount, reviewCount, isBookmarked,
                    // isRated or userRating leaves its key out of the event.
                    brandId?.let { put("brandId", it) }
                    put("brandType", brandType.toString())
                    averageRating?.let { put("averageRating", it) }
                    ratingCount?.let { put("ratingCount", it) }
                    reviewCount?.let { put("reviewCount", it) }
                    put("categoryId", categoryId)
                    put("categoryName", categoryName)
                    put("subCategoryId", subCategoryId)
                    put("subCategoryName", subCategoryName)
                    // A null business category id or name is likewise sent as "null".
                    put("businessCategoryId", businessCategoryId.toString())
                    put("businessCategoryName", businessCategoryName.toString())
                    isBookmarked?.let { put("isBookmarked", it.toString()) }
                    isRated?.let { put("isRated", it.toString()) }
                    userRating?.let { put("userRating", it) }
                    put("cashback", cashback)
                    put("cashbackType", cashbackType)
                    // The offerSelected argument is reported under the key outletType.
                    put("outletType", offerSelected)
                }


                addCommonProperties(props, screenName, redirectedFrom, redirectedSection)

                sendEvent("App_BrandDetailViewed", props)
            } catch (e: JSONException) {
                Logger.debug("mp-brandDetailViewed", e.toString())
            }
        }

        /**
         * Sends only the common properties, so the event holds screen, app, and whatever user and
         * location fields the current state allows.
         */
        fun trackHomeViewed(
                screenName: String,
                redirectedFrom: String,
                redirectedSection: String
        ) {
            try {
                val props = HashMap<String, Any>()

                addCommonProperties(props, screenName, redirectedFrom, redirectedSection)

                sendEvent("App_HomeViewed", props)
            } catch (e: JSONException) {
                Logger.debug("mp-homeViewed", e.toString())
            }
        }

        /**
         * Does nothing when logged in; for guests the customer id is the fixed debug id on the
         * debug backend, else App.mixpanel.distinctId.
         */
        fun updateGuestCustomerId() {
            if (!AppSettings.isLoggedIn) {
                if (DebugUtils.isDebugBackend()) {
                    AppsFlyerLib.getInstance().setCustomerUserId("example-debug-tester")
                } else {
                    AppsFlyerLib.getInstance().setCustomerUserId(App.mixpanel.distinctId)
                }
            }
        }

        /**
         * Reads the account fields from User.user, with userId as a string. When logged in,
         * addCommonProperties then replaces userId with the profile id and email with the profile
         * email. redirectedSection defaults to "none".
         */
        fun trackLoginSuccess(screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            val props = HashMap<String, Any>()
            props.apply {
                put("type", "login")
                put("userName", User.user.handle)
                put("userId", User.user.id.toString())
                put("email", User.user.email)
                put("name", User.user.name)
                put("phone", User.user.mobileNumber)
                put("pushDeviceToken", AppSettings.token)
                put("socialMediaId", User.user.socialMediaId)
                put("socialMediaType", User.user.socialMediaType)
            }

            addCommonProperties(props, screenName, redirectedFrom, redirectedSection)

            sendEvent("App_LoginSuccess", props)
        }

        /**
         * Runs whatever the login state and sets the customer id to the profile id as a string, or
         * to the fixed debug id on the debug backend.
         */
        fun updateCustomerUserId() {
            if (DebugUtils.isDebugBackend()) {
                AppsFlyerLib.getInstance().setCustomerUserId("example-debug-tester")
            } else {
                AppsFlyerLib.getInstance().setCustomerUserId(User.getUserProfile().id.toString())
            }
        }

        /**
         * Carries the same account fields as trackLoginSuccess and differs only in type "register"
         * and the event name; here redirectedSection has no default.
         */
        fun trackSignUpSuccess(screenName: String, redirectedFrom: String, redirectedSection: String) {
            val props = HashMap<String, Any>()

            props.apply {
                put("type", "register")
                put("userName", User.user.handle)
                put("userId", User.user.id.toString())
                put("email", User.user.email)
                put("name", User.user.name)
                put("phone", User.user.mobileNumber)
                put("pushDeviceToken", AppSettings.token)
                put("socialMediaId", User.user.socialMediaId)
                put("socialMediaType", User.user.socialMediaType)
            }

            addCommonProperties(props, screenName, redirectedFrom, redirectedSection)

            sendEvent("App_SignUpSuccess", props)
        }

        fun trackVisitStoreClicked(
                url: String,
                brandName: String?,
                brandId: Int,
                brandType: String?,
                categoryName: JSONArray,
                categoryId: JSONArray,
                subCategoryId: JSONArray,
                subCategoryName: JSONArray,
                businessCategoryId: Int?,
                businessCategoryName: String?,
                cashback: Double,
                cashbackType: String,
                offerSelected: String,
                brandCampaignId: Int,
                brandCampaignName: String,
                cashbackTime: String,
                screenName: String,
                redirectedFrom: String,
                redirectedSection: String
        ) {
            val props = HashMap<String, Any>()

            props.apply {
                put("url", url)
                // Pulls the UTM values from the url's query. A missing parameter gives null, which
                // is sent as "null": a query of utm_source=app yields utmSource "app" and
                // utmCampaign "null".
                val uri = Uri.parse(url)
                val utmSource: String? = uri.getQueryParameter("utm_source")
                val utmCampaign: String? = uri.getQueryParameter("utm_campaign")
                val utmMedium: String? = uri.getQueryParameter("utm_medium")
                put("utmSource", utmSource.toString())
                put("utmCampaign", utmCampaign.toString())
                put("utmMedium", utmMedium.toString())
                put("brandName", brandName.toString())
                put("brandId", brandId)
                put("brandType", brandType.toString())
                // The arrays are sent as JSON text, so an array holding 1 and 2 becomes the string
                // "[1,2]".
                put("categoryId", categoryId.toString())
                put("categoryName", categoryName.toString())
                put("subCategoryId", subCategoryId.toString())
                put("subCategoryName", subCategoryName.toString())
                put("businessCategoryId", businessCategoryId.toString())
                put("businessCategoryName", businessCategoryName.toString())
                // Campaign fields are added only when a campaign name is present
                if (brandCampaignName.isNotEmpty()) {
                    put("brandCampaignId", brandCampaignId)
                    put("brandCampaignName", brandCampaignName)
                }
                // cashbackTime, cashback and cashbackType are always sent, with offerSelected
                // again under outletType.
                put("cashbackTime", cashbackTime)
                put("cashback", cashback)
                put("cashbackType", cashbackType)
                put("outletType", offerSelected)
            }

            addCommonProperties(props, screenName, redirectedFrom, redirectedSection)

            sendEvent("App_VisitStoreClicked", props)
        }

        /**
         * Receives the AppsFlyer result for each event and writes it at debug level under LOG_TAG.
         * On failure it writes the error code and description on separate lines.
         */
        class LogRequestListener : AppsFlyerRequestListener {
            override fun onSuccess() {
                Log.d(LOG_TAG, "Event sent successfully")
            }

            override fun onError(errorCode: Int, errorDesc: String) {
                Log.d(LOG_TAG, "Event failed to be sent:\n" +
                        "Error code: $errorCode\n"
                        + "Error description: $errorDesc")
            }
        }

        /**
         * The tag shared by both listener callbacks, so successes and failures can be filtered
         * together in logcat.
         */
        private const val LOG_TAG = "APPS_FLYER"
    }
}
