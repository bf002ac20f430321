/*
 * Builds analytics events as Android Bundles and logs them through the Facebook App Events SDK.
 * Each public track method fills a new Bundle with its own keys. Most then pass it to
 * addScreenParams, which appends app version, screen, user and location keys, and finally to
 * sendEvent, which logs it under a fixed event name. addScreenParams must run before sendEvent,
 * since it adds keys to the same Bundle that is then logged. No state is kept here: user, login,
 * token and location data are read from User, AppSettings and LocationUtils at the moment each
 * event is built.
 */
package com.callator.analytics3

import android.net.Uri
import android.os.Bundle
import com.facebook.appevents.AppEventsLogger
import com.callator.App
import com.callator.data.model.user.User
import com.callator.storage.settings.AppSettings
import com.callator.util.CoordinateFormatter
import com.callator.util.Logger
import com.callator.cashback.DebugUtils
import com.callator.location.LocationUtils
import org.json.JSONArray
import org.json.JSONException

/**
 * Only the companion object has members, so callers use AppEvents.trackX directly and no instance
 * is ever created.
 */
class AppEvents {

    companion object {
        /**
         * Puts the message, code and type next to the shared screen keys under "App_Error"; the
         * redirectedSection default of "none" lets callers omit it.
         */
        fun trackError(message: String, errorCode: Int, type: String, screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            val bundle = Bundle()
            bundle.putString("message", message)
            bundle.putInt("errorCode", errorCode)
            bundle.putString("type", type)
            addScreenParams(bundle, screenName, redirectedFrom)
            sendEvent("App_Error", bundle)
        }

        fun trackReviewAdded(brandName: String?, brandId: Int?, reviewText: String?, ratingCount: Int?, isEdited: Boolean?, reviewCount: Int?, averageRating: Float?, businessCategoryId: Int?, rating: Int?, screenName: String, currentPoint: Int?, currentLevel: String?, isFirstReview: Boolean, userRating: Int?, redirectedFrom: String) {
            try {
                // The safe call yields null for a null reviewText, so a null text and an empty
                // text both fail the length check below.
                val length = reviewText?.length
                if (length != null && length > 0) {
                    val bundle = Bundle()
                    // Kotlin's toString on a nullable Int gives the text "null" for null, so a
                    // missing currentPoint is stored as the string "null" rather than being left
                    // out.
                    bundle.putString("currentPoint", currentPoint.toString())
                    bundle.putString("currentLevel", currentLevel)
                }
            } catch (exception: JSONException) {
                Logger.debug("mp-reviewAdded", exception.toString())
            }
        }

        fun trackBrandDetail(brandName: String?, brandId: Int?, brandType: String?, averageRating: Float?, ratingCount: Int?, reviewCount: Int?, categoryId: JSONArray, categoryName: JSONArray, subCategoryId: JSONArray, subCategoryName: JSONArray, businessCategoryId: Int?, businessCategoryName: String?, isBookmarked: Boolean?, isRated: Boolean?, userRating: Float?, cashback: Double, cashbackType: String, offerSelected: String, screenName: String, redirectedFrom: String) {
            try {
                val bundle = Bundle()
                bundle.putString("brandName", brandName)
                // A null brandId, averageRating, ratingCount, reviewCount, isBookmarked, isRated
                // or userRating leaves its key out of the event.
                brandId?.let { bundle.putInt("brandId", it) }
                bundle.putString("brandType", brandType)
                averageRating?.let { bundle.putFloat("averageRating", it) }
                ratingCount?.let { bundle.putInt("ratingCount", it) }
                reviewCount?.let { bundle.putInt("reviewCount", it) }
                // JSONArray.toString gives compact JSON text, so names ["Food","Cafe"] arrive as
                // the single string ["Food","Cafe"]; only the name arrays are sent here, not the
                // id arrays.
                bundle.putString("categoryName", categoryName.toString())
                bundle.putString("subCategoryName", subCategoryName.toString())
                bundle.putString("businessCategoryName", businessCategoryName)
                // Booleans are stored as the strings "true" or "false" here, while
                // trackOnlineStoreViewed stores isInapp as a real boolean.
                isBookmarked?.let { bundle.putString("isBookmarked", it.toString()) }
                isRated?.let { bundle.putString("isRated", it.toString()) }
                userRating?.let { bundle.putFloat("userRating", it) }
                bundle.putDouble("cashback", cashback)
                bundle.putString("cashbackType", cashbackType)
                // The offerSelected argument is reported under the key "outletType".
                bundle.putString("outletType", offerSelected)
                addScreenParams(bundle, screenName, redirectedFrom)
                sendEvent("App_BrandDetailViewed", bundle)
            } catch (exception: JSONException) {
                Logger.debug("mp-brandDetailViewed", exception.toString())
            }
        }

        /**
         * Unlike trackBrandDetail, this sends both the id and name arrays as JSON strings, plus
         * campaign data and the in-app flag.
         */
        fun trackOnlineStoreViewed(url: String?, brandName: String?, brandId: Int, categoryId: JSONArray, categoryName: JSONArray, subCategoryId: JSONArray, subCategoryName: JSONArray, businessCategoryId: Int?, businessCategoryName: String?, isInapp: Boolean, cashback: Double, brandCampaignId: Int, brandCampaignName: String, screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            val bundle = Bundle()
            bundle.putString("url", url)
            bundle.putString("brandName", brandName)
            bundle.putInt("brandId", brandId)
            bundle.putString("categoryId", categoryId.toString())
            bundle.putString("categoryName", categoryName.toString())
            bundle.putString("subCategoryId", subCategoryId.toString())
            bundle.putString("subCategoryName", subCategoryName.toString())
            // A null businessCategoryId leaves the key out, while a null businessCategoryName is
            // still put as a null string value.
            if (businessCategoryId != null) {
                bundle.putInt("businessCategoryId", businessCategoryId)
            }
            bundle.putString("businessCategoryName", businessCategoryName)
            bundle.putDouble("cashback", cashback)
            bundle.putInt("brandCampaignId", brandCampaignId)
            bundle.putString("brandCampaignName", brandCampaignName)
            bundle.putBoolean("isInapp", isInapp)
            addScreenParams(bundle, screenName, redirectedFrom)
            sendEvent("App_OnlineStoreViewed", bundle)
        }

        fun trackCurrentLocation(cityName: String, cityId: Int, locationId: Int, locationName: String, type: String, screenName: String, redirectedFrom: String) {
            val bundle = Bundle()
            bundle.putString("currentCityName", cityName)
            bundle.putString("currentLocationName", locationName)
        }

        fun trackPointsLevel(brandName: String, brandId: Int?, isLevelUp: Boolean, currentPoint: Int?, currentLevel: String?, pointsEarned: Int, levelNumber: Int, nextLevelPoints: Int, screenName: String, redirectedFrom: String) {
            val bundle = Bundle()
            // As in trackReviewAdded, a null currentPoint becomes the text "null".
            bundle.putString("currentPoint", currentPoint.toString())
            bundle.putString("currentLevel", currentLevel)
        }

        fun trackVisitStoreClicked(url: String, brandName: String?, brandId: Int, brandType: String?, categoryName: JSONArray, categoryId: JSONArray, subCategoryId: JSONArray, subCategoryName: JSONArray, businessCategoryId: Int?, businessCategoryName: String?, cashback: Double, cashbackType: String, offerSelected: String, brandCampaignId: Int, brandCampaignName: String, cashbackTime: String, screenName: String, redirectedFrom: String, redirectedSection: String) {
            val bundle = Bundle()
            bundle.putString("url", url)
            // getQueryParameter returns null for an absent parameter: for a url ending in
            // ?utm_source=app&utm_medium=cpc, utmSource is "app", utmMedium is "cpc" and
            // utmCampaign is stored as null.
            val uri: Uri = Uri.parse(url)
            val url_source = uri.getQueryParameter("utm_source")
            val url_campaign = uri.getQueryParameter("utm_campaign")
            val url_medium = uri.getQueryParameter("utm_medium")
            bundle.putString("utmSource", url_source)
            bundle.putString("utmCampaign", url_campaign)
            bundle.putString("utmMedium", url_medium)
            bundle.putString("brandName", brandName)
            bundle.putInt("brandId", brandId)
            bundle.putString("brandType", brandType)
            bundle.putString("categoryName", categoryName.toString())
            bundle.putString("subCategoryName", subCategoryName.toString())
            bundle.putString("businessCategoryName", businessCategoryName)
            // Campaign id and name are sent together or not at all; an empty name drops the id
            // too, whatever its value.
            if (brandCampaignName.isNotEmpty()) {
                bundle.putInt("brandCampaignId", brandCampaignId)
                bundle.putString("brandCampaignName", brandCampaignName)
            }
            // cashbackTime is passed through as given, with no parsing or formatting.
            bundle.putString("cashbackTime", cashbackTime)
            bundle.putDouble("cashback", cashback)
            bundle.putString("cashbackType", cashbackType)
            bundle.putString("outletType", offerSelected)
            addScreenParams(bundle, screenName, redirectedFrom)
            sendEvent("App_VisitStoreClicked", bundle)
        }

        fun trackRatingAdded(brandName: String?, isEdited: Boolean?, rating: Int?, averageRating: Float?, ratingCount: Int?, screenName: String, redirectedFrom: String) {
            try {
                val bundle = Bundle()
                bundle.putString("brandName", brandName)
                // Callers must pass non-null isEdited, rating, averageRating and ratingCount; a
                // null one throws NullPointerException from the !! operator, which the
                // JSONException handler below does not catch, so it reaches the caller.
                bundle.putString("isEdited", isEdited!!.toString())
                bundle.putInt("rating", rating!!)
                bundle.putFloat("averageRating", averageRating!!)
                bundle.putInt("ratingCount", ratingCount!!)
                addScreenParams(bundle, screenName, redirectedFrom)
                sendEvent("App_RatingAdded", bundle)
            } catch (exception: JSONException) {
                Logger.debug("mp-ratingAdded", exception.toString())
            }
        }

        fun trackOutletListViewed(title: String, type: String, id: Int, page: Int, filter: JSONArray, sorting: JSONArray, screenName: String, redirectedFrom: String) {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putString("type", type)
            // A "section" list carries no id key; any other type sends the id, even when it is 0.
            if (type != "section") {
                bundle.putInt("id", id)
            }
            bundle.putInt("page", page)
            // Empty filter or sorting arrays leave their keys out; ["price"] is sent as the string
            // ["price"].
            if (filter.length() > 0) {
                bundle.putString("filter", filter.toString())
            }
            if (sorting.length() > 0) {
                bundle.putString("sorting", sorting.toString())
            }
            addScreenParams(bundle, screenName, redirectedFrom)
            sendEvent("App_OutletListViewed", bundle)
        }

        fun trackSearch(keyword: String?, searchResultCount: Int?, placeholder: String?, screenName: String, redirectedFrom: String) {
            try {
                val bundle = Bundle()
                bundle.putString("keyword", keyword)
                // A null searchResultCount throws NullPointerException out of this method, since
                // only JSONException is caught; keyword and placeholder may be null.
                bundle.putInt("searchResultCount", searchResultCount!!)
                bundle.putString("placeholder", placeholder)
                addScreenParams(bundle, screenName, redirectedFrom)
                sendEvent("App_Searched", bundle)
            } catch (exception: JSONException) {
                Logger.debug("mp-searched", exception.toString())
            }
        }

        /**
         * page and count are sent as given; redirectedSection is accepted but not put into the
         * bundle.
         */
        fun trackBrandCampaignList(title: String, page: Int, count: Int, screenName: String, redirectedFrom: String, redirectedSection: String) {
            val bundle = Bundle()
            bundle.putString("title", title)
            bundle.putInt("page", page)
            bundle.putInt("count", count)
            addScreenParams(bundle, screenName, redirectedFrom)
            sendEvent("App_BrandCampaignListViewed", bundle)
        }

        fun trackAddToCart(url: String?, source: String?, screenName: String, redirectedFrom: String) {
            try {
                val bundle = Bundle()
                bundle.putString("url", url)
                bundle.putString("source", source)
                addScreenParams(bundle, screenName, redirectedFrom)
                // The event name matches the SDK's standard add-to-cart event rather than the
                // "App_" names used elsewhere.
                sendEvent("fb_mobile_add_to_cart", bundle)
            } catch (exception: JSONException) {
                Logger.debug("mp-inviteFriendsButtonC", exception.toString())
            }
        }

        fun trackShare(type: String, source: String, url: String, message: String, screenName: String, redirectedFrom: String) {
            val bundle = Bundle()
            bundle.putString("type", type)
            // An empty source leaves the key out, while the url and message are always put, even
            // when empty.
            if (source.isNotEmpty()) {
                bundle.putString("source", source)
            }
            bundle.putString("url", url)
            bundle.putString("message", message)
            addScreenParams(bundle, screenName, redirectedFrom)
            sendEvent("App_Shared", bundle)
        }

        /**
         * Sets the logger's user id; the same debug-backend check in addScreenParams chooses the
         * userId key, so both report the same fixed label while the debug backend is in use.
         */
        fun identifyUser() {
            if (!DebugUtils.isDebugBackend()) {
                AppEventsLogger.setUserID(User.getUserProfile().id.toString())
            } else {
                AppEventsLogger.setUserID("app-debug-tester")
            }
        }

        private fun sendEvent(eventName: String, bundle: Bundle) {
            // A new logger is made per call from the application instance, so events need no setup
            // call beyond identifyUser.
            AppEventsLogger.newLogger(App.getInstance()).logEvent(eventName, bundle)
        }

        // Adds the screen, user and location parameters shared by all events
        private fun addScreenParams(bundle: Bundle, screenName: String?, redirectedFrom: String?): Bundle {
            // Changes the given bundle in place and returns that same object; callers ignore the
            // return value and rely on the change.
            try {
                bundle.putString("appVersion", App.getVersionName())
                // "other profile" is reported as "profile" for both screenName and redirectedFrom,
                // so the two screens are counted as one; any other value, including null, is
                // copied unchanged.
                if (screenName == "other profile") bundle.putString("screenName", "profile") else bundle.putString("screenName", screenName)

                if (redirectedFrom == "other profile") bundle.putString("redirectedFrom", "profile") else bundle.putString("redirectedFrom", redirectedFrom)

                // City, location and userId keys are added only for a logged-in user; a city or
                // location without a name is skipped.
                if (AppSettings.isLoggedIn) {
                    if (User.getUserProfile().city?.name != null) {
                        bundle.putString("cityName", User.getUserProfile().city?.name)
                    }
                    if (User.getUserProfile().location?.name != null) {
                        bundle.putString("locationName", User.getUserProfile().location?.name)
                    }
                    // userId is an Int on the production backend but the string "app-debug-tester"
                    // on the debug backend, so the same key holds two types.
                    if (!DebugUtils.isDebugBackend()) {
                        bundle.putInt("userId", User.getUserProfile().id.toInt())
                    } else {
                        bundle.putString("userId", "app-debug-tester")
                    }
                }
                // Location keys follow a fixed order of choice: with GPS on and permission
                // granted, AppSettings.initialScale and AppSettings.zoomScale are formatted as
                // latitude and longitude and isLocationOn is "true"; otherwise a logged-in user
                // gets the profile location or zeros with "false"; a guest with location off gets
                // no location keys.
                if (LocationUtils.isGpsEnabled() && LocationUtils.hasLocationPermission()) {
                    val latitude = CoordinateFormatter.floatToString(AppSettings.initialScale)
                    val longitude = CoordinateFormatter.floatToString(AppSettings.zoomScale)
                    bundle.putString("latitude", latitude)
                    bundle.putString("longitude", longitude)
                    bundle.putString("isLocationOn", "true")
                } else {
                    if (AppSettings.isLoggedIn) {
                        if (User.getUserProfile().location == null) {
                            // Double's toString makes these the text "0.0", not numbers.
                            bundle.putString("latitude", 0.0.toString())
                            bundle.putString("longitude", 0.0.toString())
                            bundle.putString("isLocationOn", "false")
                        } else {
                            // Profile coordinates go through doubleObjectToString, while the
                            // device path above uses floatToString.
                            val latitude = CoordinateFormatter.doubleObjectToString(User.getUserProfile().location.latitude)
                            val longitude = CoordinateFormatter.doubleObjectToString(User.getUserProfile().location.longitude)
                            bundle.putString("latitude", latitude)
                            bundle.putString("longitude", longitude)
                            bundle.putString("isLocationOn", "false")
                        }
                    }
                }
            } catch (e: JSONException) {
            }
            return bundle
        }

        /**
         * Sends the stored profile fields, push token and social login data with type "login";
         * values come from User.user at call time, so it must run after the user is saved.
         */
        fun trackLoginSuccess(screenName: String, redirectedFrom: String) {
            val bundle = Bundle()
            bundle.putString("type", "login")
            bundle.putString("userName", User.user.handle)
            bundle.putString("email", User.user.email)
            bundle.putString("name", User.user.name)
            bundle.putString("phone", User.user.mobileNumber)
            bundle.putString("pushDeviceToken", AppSettings.token)
            bundle.putString("socialMediaId", User.user.socialMediaId)
            bundle.putString("socialMediaType", User.user.socialMediaType)
            addScreenParams(bundle, screenName, redirectedFrom)
            sendEvent("App_LoginSuccess", bundle)
        }

        /**
         * Same keys as trackLoginSuccess except type "register", logged under the SDK's standard
         * completed-registration event name.
         */
        fun trackRegistration(screenName: String, redirectedFrom: String) {
            val bundle = Bundle()
            bundle.putString("type", "register")
            bundle.putString("userName", User.user.handle)
            bundle.putString("email", User.user.email)
            bundle.putString("name", User.user.name)
            bundle.putString("phone", User.user.mobileNumber)
            bundle.putString("pushDeviceToken", AppSettings.token)
            bundle.putString("socialMediaId", User.user.socialMediaId)
            bundle.putString("socialMediaType", User.user.socialMediaType)
            addScreenParams(bundle, screenName, redirectedFrom)
            sendEvent("fb_mobile_complete_registration", bundle)
        }
    }
}
