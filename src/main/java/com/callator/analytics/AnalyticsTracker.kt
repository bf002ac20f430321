/*
 * Builds Airship custom analytics events for app actions such as brand views, searches, shares,
 * pushes, sign-ups and wallet views, and sends each one with `track()`. Each public `track...`
 * method starts a `CustomEvent.Builder` under a fixed event name and adds its own fields. It then
 * passes the builder to `addCommonProperties`, which appends device, app, time, screen, user and
 * location fields read from `AppSettings`, `User` and `LocationUtils`. `identifyUser` sets the
 * Airship named user and then saves the current Airship channel id into `AppSettings`. There is no
 * instance state, so the result depends only on the arguments and on those shared singletons at
 * call time.
 */
package com.callator.analytics

import android.net.Uri
import com.callator.App
import com.callator.data.model.user.User
import com.callator.device.DeviceInfo
import com.callator.util.CoordinateFormatter
import com.callator.util.EventKeys
import com.callator.util.Logger
import com.callator.helpers.date.DateUtils
import com.callator.cashback.DebugUtils
import com.callator.location.LocationUtils
import com.callator.push.PushModel
import com.callator.storage.settings.AppSettings
import com.urbanairship.UAirship
import com.urbanairship.analytics.CustomEvent
import org.json.JSONArray
import org.json.JSONException

/**
 * All members live in the companion object, so callers use `AnalyticsTracker.trackX(...)` directly
 * and never create an instance.
 */
class AnalyticsTracker {
    companion object {

        /**
         * Appends the fields every event shares to the given builder and returns that same
         * builder, so callers can chain `.build().track()`. It runs after each event's own fields
         * are added, so where a key repeats, this method's write comes last.
         */
        private fun addCommonProperties(
            properties: CustomEvent.Builder,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String
        ): CustomEvent.Builder {
            // A `JSONException` raised in this block is caught and ignored. The builder is still
            // returned holding whatever was added before the failure, so the event is sent with
            // partial common data rather than dropped.
            try {
                properties.addProperty("appDeviceType", "android")
                properties.addProperty("appOperatingSystem", DeviceInfo.osVersion)
                properties.addProperty("appVersion", App.getVersionName())
                properties.addProperty("appVersionCode", App.getVersionCode())
                // Each event is stamped with the current UTC time when the event is built, not
                // when any earlier user action happened.
                properties.addProperty("eventTimeStamp", DateUtils.utcNowIso())

                // The label "other profile" is reported as "profile", so both profile screens
                // share one screenName value. For example, "other profile" becomes "profile",
                // while "home" passes through unchanged.
                if (screenName == "other profile")
                    properties.addProperty("screenName", "profile")
                else
                    properties.addProperty("screenName", screenName)

                // The same "other profile" to "profile" rewrite is applied to the source screen.
                if (redirectedFrom == "other profile")
                    properties.addProperty("redirectedFrom", "profile")
                else
                    properties.addProperty("redirectedFrom", redirectedFrom)


                // redirectedSection is passed through as given, with no rewrite.
                properties.addProperty("redirectedSection", redirectedSection)

                // Login state decides whether any user or profile fields are added, and it also
                // picks the location fallback further down.
                val prefs = AppSettings
                // When the user is logged out, no cityId, cityName, locationId, locationName,
                // userId or email keys are written.
                if (prefs.isLoggedIn) {
                    val city = User.getUserProfile().city
                    if (city != null) {
                        // cityId is skipped when the id equals -1, and cityName is skipped when
                        // the name is null. Either field can be sent without the other.
                        if (city.id != -1)
                            properties.addProperty("cityId", city.id)
                        if (city.name != null)
                            properties.addProperty("cityName", city.name)
                    }

                    // The profile location always adds locationId when the location exists.
                    // locationName is added only when the name is not null.
                    val location = User.getUserProfile().location
                    if (location != null) {
                        if (location.name != null)
                            properties.addProperty("locationName", location.name!!)
                        properties.addProperty("locationId", location.id)
                    }

                    properties.addProperty("userId", User.getUserProfile().id.toInt())

                    // On a debug backend, userId gets the fixed text "app-debug-tester" instead of
                    // the numeric profile id converted with `toInt()`. Any other backend gets the
                    // numeric id.
                    if (DebugUtils.isDebugBackend())
                        // for internal testing
                        properties.addProperty("userId", "app-debug-tester")
                    else
                        // for actual user tracking
                        properties.addProperty("userId", User.getUserProfile().id.toInt())

                    // The profile email is added for every logged-in user.
                    properties.addProperty("email", User.getUserProfile().email)
                }

                // Both GPS being on and location permission being granted are needed for this
                // branch, which sends latitude and longitude from values stored in `AppSettings`
                // and sets isLocationOn to true.
                if (LocationUtils.isGpsEnabled() && LocationUtils.hasLocationPermission()) {
                    val latitude = CoordinateFormatter.floatToString(prefs.initialScale)
                    val longitude = CoordinateFormatter.floatToString(prefs.zoomScale)

                    properties.addProperty("latitude", latitude)
                    properties.addProperty("longitude", longitude)
                    properties.addProperty("isLocationOn", true)
                } else if (prefs.isLoggedIn) {
                    val location = User.getUserProfile().location
                    // With no saved profile location, the coordinates are sent as the numbers 0.0
                    // and 0.0. In the other branches they are sent as formatted strings, so the
                    // value type of latitude and longitude changes with the branch taken.
                    if (location == null) {
                        properties.addProperty("latitude", 0.0)
                        properties.addProperty("longitude", 0.0)
                        properties.addProperty("isLocationOn", false)
                    } else {
                        val latitude = CoordinateFormatter.doubleObjectToString(location.latitude)
                        val longitude = CoordinateFormatter.doubleObjectToString(location.longitude)

                        properties.addProperty("latitude", latitude)
                        properties.addProperty("longitude", longitude)
                        // isLocationOn is false here even when a saved location supplies
                        // coordinates, because it reports device location access and not whether
                        // coordinates exist.
                        properties.addProperty("isLocationOn", false)
                    }
                }
            } catch (e: JSONException) {
            }

            return properties
        }

        /**
         * Saves the Airship channel id into `AppSettings.urbanAirshipChannelId`. The string
         * template turns a null id into the text "null".
         */
        private fun updatePushToken() {
            // store urban airship's channel id
            val channelId = UAirship.shared().channel.id
            AppSettings.urbanAirshipChannelId = "$channelId"
        }

        /**
         * Sends App_BrandDetailViewed. The caller must pass non-null brandId, ratingCount,
         * reviewCount, isBookmarked and isRated. A null in any of them throws
         * `NullPointerException` from `!!`, and the `JSONException` catch below does not stop
         * that.
         */
        fun trackBrandDetailViewed(
            brandName: String?, brandId: Int?, brandType: String?, averageRating: Float?,
            ratingCount: Int?, reviewCount: Int?, categoryId: JSONArray, categoryName: JSONArray,
            subCategoryId: JSONArray, subCategoryName: JSONArray, businessCategoryId: Int?,
            businessCategoryName: String?, isBookmarked: Boolean?, isRated: Boolean?, userRating: Float?,
            cashback: Double, cashbackType: String, offerSelected: String, screenName: String,
            redirectedFrom: String, redirectedSection: String
        ) {
            try {
                val properties = CustomEvent.newBuilder("App_BrandDetailViewed")
                // The other nullable values go through string templates, so a null becomes the
                // text "null". For example, a null averageRating is sent as "null", and 4.5f is
                // sent as "4.5".
                properties.addProperty("brandName", "$brandName")
                properties.addProperty("brandId", brandId!!)
                properties.addProperty("brandType", "$brandType")
                properties.addProperty("averageRating", "$averageRating")
                properties.addProperty("ratingCount", ratingCount!!)
                properties.addProperty("reviewCount", reviewCount!!)
                // `JSONArray` values are sent as their JSON text, not as arrays. For example, an
                // array holding 3 and 7 is sent as the string "[3,7]".
                properties.addProperty("categoryId", "$categoryId")
                properties.addProperty("categoryName", "$categoryName")
                properties.addProperty("subCategoryId", "$subCategoryId")
                properties.addProperty("subCategoryName", "$subCategoryName")
                properties.addProperty("businessCategoryId", "$businessCategoryId")
                properties.addProperty("businessCategoryName", "$businessCategoryName")
                properties.addProperty("isBookmarked", "${isBookmarked!!}")
                properties.addProperty("isRated", "${isRated!!}")
                properties.addProperty("userRating", "$userRating")
                properties.addProperty("cashback", cashback)
                properties.addProperty("cashbackType", cashbackType)
                // The offerSelected argument is reported under the key outletType.
                properties.addProperty("outletType", offerSelected)
                // The common fields are appended last, then the event is built and handed to
                // Airship in one chain.
                addCommonProperties(properties, screenName, redirectedFrom, redirectedSection).build().track()
            } catch (e: JSONException) {
                Logger.debug("mp-brandDetailViewed", "" + e)
            }

        }

        /**
         * Sends App_ButtonClicked with the button label under ctaTitle, plus the common fields.
         */
        fun trackButtonClicked(
            type: String, screenName: String,
            redirectedFrom: String, redirectedSection: String
        ) {
            val properties = CustomEvent.newBuilder("App_ButtonClicked")
                .addProperty("ctaTitle", type)
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }

        /**
         * Sends App_DeeplinkReceive. The screen name and the source screen are both fixed to
         * "deeplink", and only redirectedSection comes from the caller.
         */
        fun trackDeeplinkReceived(
            url: String, queryParam: Map<String, String>, linkShareSource: String,
            urlRedirection: String, source: String, redirectedSection: String
        ) {
            val properties = CustomEvent.newBuilder("App_DeeplinkReceive")
                .addProperty("url", url)
                .addProperty("urlRedirection", urlRedirection)
                .addProperty("linkShareSource", linkShareSource)
                .addProperty("source", source)

            // Each query parameter becomes its own property, with the key passed through
            // `EventKeys.toLowerCamelCase`. These are added after the fixed fields and before the
            // common ones. A converted key that matches a fixed or common key is therefore written
            // more than once, and the common field is written last.
            for ((key, value) in queryParam) {
                properties.addProperty(EventKeys.toLowerCamelCase(key), value)
            }

            addCommonProperties(properties, "deeplink", "deeplink", redirectedSection)
                .build().track()

        }

        /**
         * Sends App_HomeViewed. screenName, redirectedFrom and redirectedSection are added here
         * and then written again by the common step, where "other profile" is rewritten to
         * "profile".
         */
        fun trackHomeViewed(screenName: String, redirectedFrom: String, redirectedSection: String) {
            try {
                val properties = CustomEvent.newBuilder("App_HomeViewed")
                    .addProperty("screenName", screenName)
                    .addProperty("redirectedFrom", redirectedFrom)
                    .addProperty("redirectedSection", redirectedSection)

                // will add all default property of every event in all events
                addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                    .build().track()
            } catch (e: JSONException) {
                Logger.debug("mp-homeViewed", "" + e)
            }

        }

        /**
         * Sends App_InviteFriendsButtonClicked with the share link under url and the contact type
         * under source. Both must be non-null, because `!!` throws `NullPointerException`, which
         * the `JSONException` catch does not handle.
         */
        fun trackInviteFriendsButtonClicked(
            shareLink: String?, contactType: String?, screenName: String,
            redirectedFrom: String, redirectedSection: String = "none"
        ) {
            try {
                val properties = CustomEvent.newBuilder("App_InviteFriendsButtonClicked")
                properties.addProperty("url", shareLink!!)
                properties.addProperty("source", contactType!!)

                // will add all default property of every event in all events
                addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                    .build().track()
            } catch (e: JSONException) {
                Logger.debug("mp-inviteFriendsButtonC", "" + e)
            }

        }

        /**
         * Sends App_LocationSelected with the chosen city and location. For a logged-in user, the
         * common step then writes cityId, cityName, locationId and locationName again from the
         * stored profile. Those later writes come after the selected values.
         */
        fun trackLocationSelected(
            cityName: String, cityId: Int, locationId: Int, locationName: String,
            type: String, screenName: String, redirectedFrom: String, redirectedSection: String = "none"
        ) {
            val properties = CustomEvent.newBuilder("App_LocationSelected")
            properties.addProperty("cityName", cityName)
            properties.addProperty("cityId", cityId)
            properties.addProperty("locationId", locationId)
            properties.addProperty("locationName", locationName)
            properties.addProperty("type", type)

            // will add all default property of every event in all events
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }

        /**
         * Sends App_SignUpSuccess with type "login". `trackSignUpRegister` uses the same event
         * name, and only the type field ("login" or "register") tells the two apart. The user
         * fields come from `User.user` and the push token from `AppSettings.token`, so these must
         * already be filled when this is called.
         */
        fun trackSignUpLogin(screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            val properties = CustomEvent.newBuilder("App_SignUpSuccess")
                .addProperty("screenName", screenName)
                .addProperty("redirectedFrom", redirectedFrom)
                .addProperty("redirectedSection", redirectedSection)
                .addProperty("type", "login")
                .addProperty("userName", User.user.handle)
                .addProperty("userId", User.user.id.toInt())
                .addProperty("email", User.user.email)
                .addProperty("name", User.user.name)
                .addProperty("phone", User.user.mobileNumber)
                .addProperty("pushDeviceToken", AppSettings.token)
                .addProperty("socialMediaId", User.user.socialMediaId)
                .addProperty("socialMediaType", User.user.socialMediaType)

            // will add all default property of every event in all events
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }

        /**
         * Sends App_OutletListViewed. Several fields are optional. For example, type "section"
         * with an empty filter, an empty sorting and showOutletCount false sends only title, type
         * and page, plus the common fields.
         */
        fun trackOutletListViewed(
            title: String, type: String, id: Int, page: Int,
            filter: JSONArray, sorting: JSONArray, outletCount: Int,
            showOutletCount: Boolean, screenName: String,
            redirectedFrom: String, redirectedSection: String = "none"
        ) {
            val properties = CustomEvent.newBuilder("App_OutletListViewed")
            properties.addProperty("title", title)
            properties.addProperty("type", type)
            properties.addProperty("page", page)

            // id is left out for the "section" list type and sent for every other type.
            if (type != "section")
                properties.addProperty("id", id)

            // filter and sorting are added only when their arrays have at least one element. When
            // they are added, they are sent as JSON text.
            if (filter.length() > 0)
                properties.addProperty("filter", "$filter")

            if (sorting.length() > 0)
                properties.addProperty("sorting", "$sorting")

            if (showOutletCount)
                properties.addProperty("outletCount", outletCount)

            // will add all default property of every event in all events
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()

        }

        /**
         * Sends App_PushClicked. A null title or message is sent as an empty string. Reading the
         * push payload fields follows the same `when` mapping used in `trackPushReceived`.
         */
        fun trackPushClicked(pushModel: PushModel) {
            val properties = CustomEvent.newBuilder("App_PushClicked")
            properties.addProperty("title", pushModel.pushTitle.orEmpty())
            properties.addProperty("message", pushModel.pushMessage.orEmpty())

            // The push type is mapped to a display label, and most underscores become spaces, for
            // example "cashback_history" becomes "cashback history". "write_review" keeps its
            // underscore. A type with no matching branch adds no type property at all.
            when (pushModel.type) {
                "campaigns" -> {
                    properties.addProperty("type", "campaigns")
                }

                "user" -> {
                    properties.addProperty("type", "user")
                }

                "topup" -> {
                    properties.addProperty("type", "topup")
                }

                "invite" -> {
                    properties.addProperty("type", "invite")
                }

                "review" -> {
                    properties.addProperty("type", "review")
                    // Branches that add pushTypeId, slug, otherUserName or url require that field
                    // to be non-null in the payload. Otherwise `!!` throws `NullPointerException`
                    // and no event is sent.
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "write_review" -> {
                    properties.addProperty("type", "write_review")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "wall" -> {
                    properties.addProperty("type", "wall")
                }

                "special_brands" -> {
                    properties.addProperty("type", "special brands")
                    properties.addProperty("slug", pushModel.slug!!)
                }

                "brand" -> {
                    properties.addProperty("type", "brand")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "wallet" -> {
                    properties.addProperty("type", "wallet")
                }

                "cashback_history" -> {
                    properties.addProperty("type", "cashback history")
                }

                "cashback_pending" -> {
                    properties.addProperty("type", "cashback pending")
                }

                "cashback_account_details" -> {
                    properties.addProperty("type", "cashback account details")
                }

                "other_profile" -> {
                    properties.addProperty("type", "other profile")
                    properties.addProperty("otherUserName", pushModel.handle!!)
                }

                "spin_the_wheel" -> {
                    properties.addProperty("type", "spin the wheel")
                }

                "brands" -> {
                    properties.addProperty("type", "brands")
                    properties.addProperty("slug", pushModel.slug!!)
                }

                "category" -> {
                    properties.addProperty("type", "category")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "sub_category" -> {
                    properties.addProperty("type", "sub category")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "url" -> {
                    properties.addProperty("type", "url")
                    properties.addProperty("url", pushModel.url!!)
                }

                "education_video" -> {
                    properties.addProperty("type", "education video")
                }

                "outlet" -> {
                    properties.addProperty("type", "outlet")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }
                "collection" -> {
                    properties.addProperty("type", "collection")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }
            }

            // will add all default property of every event in all events
            addCommonProperties(properties, "push", "push", "none")
                .build().track()
        }

        /**
         * Sends App_PushReceived with the same type mapping as `trackPushClicked`. Unlike that
         * method, it requires a non-null title and message, because `!!` throws when either is
         * null.
         */
        fun trackPushReceived(pushModel: PushModel) {
            val properties = CustomEvent.newBuilder("App_PushReceived")
            properties.addProperty("title", pushModel.pushTitle!!)
            properties.addProperty("message", pushModel.pushMessage!!)

            when (pushModel.type) {
                "campaigns" -> {
                    properties.addProperty("type", "campaigns")
                }

                "user" -> {
                    properties.addProperty("type", "user")
                }

                "topup" -> {
                    properties.addProperty("type", "topup")
                }

                "invite" -> {
                    properties.addProperty("type", "invite")
                }

                "review" -> {
                    properties.addProperty("type", "review")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "write_review" -> {
                    properties.addProperty("type", "write_review")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "wall" -> {
                    properties.addProperty("type", "wall")
                }

                "special_brands" -> {
                    properties.addProperty("type", "special brands")
                    properties.addProperty("slug", pushModel.slug!!)
                }

                "brand" -> {
                    properties.addProperty("type", "brand")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "wallet" -> {
                    properties.addProperty("type", "wallet")
                }

                "cashback_history" -> {
                    properties.addProperty("type", "cashback history")
                }

                "cashback_pending" -> {
                    properties.addProperty("type", "cashback pending")
                }

                "cashback_account_details" -> {
                    properties.addProperty("type", "cashback account details")
                }

                "other_profile" -> {
                    properties.addProperty("type", "other profile")
                    properties.addProperty("otherUserName", pushModel.handle!!)
                }

                "spin_the_wheel" -> {
                    properties.addProperty("type", "spin the wheel")
                }

                "brands" -> {
                    properties.addProperty("type", "brands")
                    properties.addProperty("slug", pushModel.slug!!)
                }

                "category" -> {
                    properties.addProperty("type", "category")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "sub_category" -> {
                    properties.addProperty("type", "sub category")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }

                "url" -> {
                    properties.addProperty("type", "url")
                    properties.addProperty("url", pushModel.url!!)
                }

                "education_video" -> {
                    properties.addProperty("type", "education video")
                }

                "outlet" -> {
                    properties.addProperty("type", "outlet")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }
                "collection" -> {
                    properties.addProperty("type", "collection")
                    properties.addProperty("pushTypeId", pushModel.id!!)
                }
            }

            // will add all default property of every event in all events
            addCommonProperties(properties, "push", "push", "none")
                .build().track()
        }

        /**
         * Sends App_ScreenViewed. The three navigation fields are added here and then written
         * again by the common step.
         */
        fun trackScreenViewed(screenName: String, redirectedFrom: String, redirectedSection: String) {
            val properties = CustomEvent.newBuilder("App_ScreenViewed")
                .addProperty("screenName", screenName)
                .addProperty("redirectedFrom", redirectedFrom)
                .addProperty("redirectedSection", redirectedSection)
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }

        /**
         * Sends App_Searched. keyword, searchResultCount and placeholder are typed as nullable,
         * but all three must be non-null, because `!!` throws `NullPointerException` on a null.
         */
        fun trackSearched(
            keyword: String?,
            searchResultCount: Int?,
            placeholder: String?,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            val properties = CustomEvent.newBuilder("App_Searched")
            properties.addProperty("keyword", keyword!!)
            properties.addProperty("searchResultCount", searchResultCount!!)
            properties.addProperty("placeholder", placeholder!!)

            // will add all default property of every event in all events
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }


        /**
         * Sets the Airship named user id first, then saves the current channel id. Each call
         * therefore refreshes the stored channel id along with the user id.
         */
        fun identifyUser(userId: String) {
            // pass the user id to urban airship
            UAirship.shared().namedUser.id = userId
            updatePushToken()
        }

        /**
         * Sends App_Shared. brandId and brandName are added only when brandName is not "none".
         * With the defaults, brandId 0 and brandName "none", no brand fields are sent.
         */
        fun trackShared(
            type: String, source: String, url: String, message: String,
            screenName: String, redirectedFrom: String, brandId: Int = 0, brandName: String = "none",
            redirectedSection: String = "none"
        ) {
            val properties = CustomEvent.newBuilder("App_Shared")
                .addProperty("type", type)
                .addProperty("url", url)
                .addProperty("message", message)

            // source is left out when it is an empty string.
            if (source.isNotEmpty())
                properties.addProperty("source", source)

            if (brandName != "none") {
                properties.addProperty("brandId", brandId)
                properties.addProperty("brandName", brandName)
            }
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }

        /**
         * Sends App_SignUpSuccess with type "register". The fields are the same as in
         * `trackSignUpLogin`, read from `User.user` and `AppSettings.token`.
         */
        fun trackSignUpRegister(
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String
        ) {
            val properties = CustomEvent.newBuilder("App_SignUpSuccess")
                .addProperty("screenName", screenName)
                .addProperty("redirectedFrom", redirectedFrom)
                .addProperty("redirectedSection", redirectedSection)
                .addProperty("type", "register")
                .addProperty("userName", User.user.handle)
                .addProperty("userId", User.user.id.toInt())
                .addProperty("email", User.user.email)
                .addProperty("name", User.user.name)
                .addProperty("phone", User.user.mobileNumber)
                .addProperty("pushDeviceToken", AppSettings.token)
                .addProperty("socialMediaId", User.user.socialMediaId)
                .addProperty("socialMediaType", User.user.socialMediaType)
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }

        /**
         * Sends App_VisitStoreClicked with UTM values taken from the url's query string, plus the
         * brand, category, campaign and cashback fields.
         */
        fun trackVisitStoreClicked(
            url: String, brandName: String?, brandId: Int, brandType: String?,
            categoryName: JSONArray, categoryId: JSONArray, subCategoryId: JSONArray,
            subCategoryName: JSONArray, businessCategoryId: Int?, businessCategoryName: String?,
            cashback: Double, cashbackType: String, offerSelected: String, brandCampaignId: Int,
            brandCampaignName: String, cashbackTime: String, screenName: String,
            redirectedFrom: String, redirectedSection: String
        ) {
            // `Uri.getQueryParameter` only works on hierarchical URIs and throws
            // `UnsupportedOperationException` on opaque ones, so the url must have the usual
            // scheme, host and path form.
            val uri = Uri.parse(url)
            // A missing parameter returns null, which the templates below send as the text "null".
            // For example, a url whose query holds only utm_source=app sends utmSource "app",
            // utmCampaign "null" and utmMedium "null".
            val utmSource = uri.getQueryParameter("utm_source")
            val utmCampaign = uri.getQueryParameter("utm_campaign")
            val utmMedium = uri.getQueryParameter("utm_medium")

            val properties = CustomEvent.newBuilder("App_VisitStoreClicked")
            properties.addProperty("url", url)
            properties.addProperty("utmSource", "$utmSource")
            properties.addProperty("utmCampaign", "$utmCampaign")
            properties.addProperty("utmMedium", "$utmMedium")
            properties.addProperty("brandName", "$brandName")
            properties.addProperty("brandId", brandId)
            properties.addProperty("brandType", "$brandType")
            properties.addProperty("categoryId", "$categoryId")
            properties.addProperty("categoryName", "$categoryName")
            properties.addProperty("subCategoryId", "$subCategoryId")
            properties.addProperty("subCategoryName", "$subCategoryName")
            properties.addProperty("businessCategoryId", "$businessCategoryId")
            properties.addProperty("businessCategoryName", "$businessCategoryName")

            // The campaign id and name are added only when the campaign name is not empty. An
            // empty name hides brandCampaignId, whatever its value.
            if (brandCampaignName.isNotEmpty()) {
                properties.addProperty("brandCampaignId", brandCampaignId)
                properties.addProperty("brandCampaignName", brandCampaignName)
            }

            properties.addProperty("cashbackTime", cashbackTime)
            // cashback is sent as a string here, so 5.0 becomes "5.0". `trackBrandDetailViewed`
            // sends the same key as a number.
            properties.addProperty("cashback", "${cashback.toString()}")
            properties.addProperty("cashbackType", cashbackType)
            properties.addProperty("outletType", offerSelected)
            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }

        /**
         * Sends App_WalletViewed with the three balance amounts as numbers, plus the common
         * fields.
         */
        fun trackWalletViewed(
            availableBalance: Double, earnings: Double, pendingCashback: Double,
            screenName: String, redirectedFrom: String, redirectedSection: String
        ) {
            val properties = CustomEvent.newBuilder("App_WalletViewed")
            properties.addProperty("availableBalance", availableBalance)
            properties.addProperty("earnings", earnings)
            properties.addProperty("pendingCashback", pendingCashback)

            addCommonProperties(properties, screenName, redirectedFrom, redirectedSection)
                .build().track()
        }
    }
}
