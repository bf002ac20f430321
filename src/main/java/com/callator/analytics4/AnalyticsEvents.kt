/*
 * Builds Firebase Analytics events and user properties from values passed in by screens. Most
 * event methods fill a Bundle with their own keys, run it through addCommonParams to append app
 * version, screen, user and location fields, then hand it to sendEvent, which logs it on
 * App.firebaseAnalytics. addToCart and viewItem instead send a currency, a value and a one-item
 * product array, without the common fields. setCityAndLocation, updateUserProperties,
 * updateUserLevel and reviewAdded only set user properties, which Firebase attaches to later
 * events. Values are read from User, AppSettings and LocationUtils at call time, so the login and
 * permission state at that moment decides which keys appear.
 */
package com.callator.analytics4

import android.net.Uri
import android.os.Bundle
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
 * Holds no state of its own; every member lives in the companion object, so callers use it as
 * AnalyticsEvents.someMethod(...) without creating an instance.
 */
class AnalyticsEvents {

    /**
     * Named companion object, so its members can also be reached through
     * AnalyticsEvents.EventTracker; all of them share the single App.firebaseAnalytics instance.
     */
    companion object EventTracker {

        /**
         * Only cityName and locationName are recorded, as the currentCityName and
         * currentLocationName user properties; the other arguments do not reach Firebase here.
         */
        fun setCityAndLocation(
            cityName: String,
            cityId: Int,
            locationId: Int,
            locationName: String,
            type: String,
            screenName: String,
            redirectedFrom: String
        ) {
            App.firebaseAnalytics.setUserProperty("currentCityName", cityName)
            App.firebaseAnalytics.setUserProperty("currentLocationName", locationName)
        }


        /**
         * Reads the stored profile on every call, so the properties reflect the profile as it is
         * when this runs and must be called again after the profile changes.
         */
        fun updateUserProperties() {
            // With a debug backend every session reports the same fixed user id instead of the
            // profile id; addCommonParams applies the same rule to the userId event parameter.
            if (!DebugUtils.isDebugBackend()) {
                App.firebaseAnalytics.setUserId(User.getUserProfile().id.toString())
            } else {
                App.firebaseAnalytics.setUserId("example-debug-tester")
            }

            App.firebaseAnalytics.setUserProperty(
                "socialMediaType",
                User.getUserProfile().socialMediaType
            )
            App.firebaseAnalytics.setUserProperty("phone", User.getUserProfile().mobileNumber)

            App.firebaseAnalytics.setUserProperty(
                "currentCityName",
                User.getUserProfile().city.name
            )
            App.firebaseAnalytics.setUserProperty(
                "currentLocationName",
                User.getUserProfile().location.name
            )

            // Firebase user property values are strings, so the numeric points total is converted
            // first, for example 250 becomes "250".
            App.firebaseAnalytics.setUserProperty(
                "currentPoint",
                User.getUserProfile().level.points.toString()
            )
            App.firebaseAnalytics.setUserProperty("currentLevel", User.getUserProfile().level.name)
        }


        /**
         * Only points and name are recorded, as the currentPoint and currentLevel user properties;
         * no event is logged.
         */
        fun updateUserLevel(
            brandName: String,
            isVerified: Int?,
            requiresVerification: Boolean,
            points: Int?,
            name: String?,
            eligibleForVerificationPoints: Int,
            ratingPoints: Int,
            engagementPoints: Int,
            screenName: String,
            redirectedFrom: String,
        ) {
            // points is nullable and Kotlin's toString on null yields the text "null", so a
            // missing total is stored as that word rather than cleared.
            App.firebaseAnalytics.setUserProperty("currentPoint", points.toString())
            App.firebaseAnalytics.setUserProperty("currentLevel", name)
        }

        fun brandDetailViewed(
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
            isLiked: Boolean?,
            isRated: Boolean?,
            userRating: Float?,
            cashback: Double,
            cashbackType: String,
            offerSelected: String,
            screenName: String,
            redirectedFrom: String
        ) {
            // A null brandId, averageRating, ratingCount, reviewCount, isLiked, isRated or
            // userRating leaves its key out of the event.
            try {
                val detail = Bundle()
                detail.putString("brandName", brandName)
                brandId?.let { detail.putInt("brandId", it) }
                detail.putString("brandType", brandType)
                averageRating?.let { detail.putFloat("averageRating", it) }
                ratingCount?.let { detail.putInt("ratingCount", it) }
                reviewCount?.let { detail.putInt("reviewCount", it) }
                // The array is serialized to JSON text and cut to 100 characters, so
                // ["Food","Cafe"] is sent as that literal string; the id arrays are not sent at
                // all.
                detail.putString(
                    "categoryName",
                    truncate(categoryName.toString())
                )
                detail.putString(
                    "subCategoryName",
                    truncate(subCategoryName.toString())
                )
                detail.putString("businessCategoryName", businessCategoryName)
                isLiked?.let { detail.putBoolean("isBookmarked", it) }
                isRated?.let { detail.putBoolean("isRated", it) }
                userRating?.let { detail.putFloat("userRating", it) }
                detail.putDouble("cashback", cashback)
                detail.putString("cashbackType", cashbackType)
                detail.putString("outletType", offerSelected)
                // Wraps the bundle with the shared screen, user and location keys before logging
                // it under App_BrandDetailViewed.
                sendEvent("App_BrandDetailViewed", addCommonParams(detail, screenName, redirectedFrom))
            } catch (e: JSONException) {
                Logger.debug("mp-brandDetailViewed", e.toString())
            }
        }

        /**
         * isLiked, rating, averageRating and ratingCount must all be non-null; the !! operators
         * throw NullPointerException otherwise, and the catch below only handles JSONException.
         */
        fun ratingAdded(
            brandName: String?,
            isLiked: Boolean?,
            rating: Int?,
            averageRating: Float?,
            ratingCount: Int?,
            screenName: String,
            redirectedFrom: String
        ) {
            try {
                val detail = Bundle()
                detail.putString("brandName", brandName)
                detail.putBoolean("isEdited", isLiked!!)
                detail.putInt("rating", rating!!)
                detail.putFloat("averageRating", averageRating!!)
                detail.putInt("ratingCount", ratingCount!!)
                sendEvent("App_RatingAdded", addCommonParams(detail, screenName, redirectedFrom))
            } catch (e: JSONException) {
                Logger.debug("mp-ratingAdded", e.toString())
            }
        }

        /**
         * Logs no event; apart from the review check it only refreshes the points and level user
         * properties.
         */
        fun reviewAdded(
            id: String?,
            brandId: Int?,
            review: String?,
            reviewLength: Int?,
            isLiked: Boolean?,
            rating: Int?,
            averageRating: Float?,
            ratingCount: Int?,
            reviewCount: Int?,
            screenName: String,
            points: Int?,
            name: String?,
            isImage: Boolean,
            badgeId: Int?,
            redirectedFrom: String
        ) {
            try {
                // A null or empty review leaves the user properties unchanged.
                if (!review.isNullOrEmpty()) {

                    // As in updateUserLevel, a null points value is stored as the text "null".
                    App.firebaseAnalytics.setUserProperty("currentPoint", points.toString())
                    App.firebaseAnalytics.setUserProperty("currentLevel", name)
                }
            } catch (e: JSONException) {
                Logger.debug("mp-reviewAdded", e.toString())
            }
        }


        /**
         * Keeps at most the first 100 characters; a 130-character string loses its last 30, and
         * shorter strings, including an empty one, come back unchanged.
         */
        private fun truncate(string: String): String {
            return string.take(100)
        }

        /**
         * Records an outbound store visit, pulling UTM fields out of the link itself.
         */
        fun visitStoreClicked(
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
            val visitStore = Bundle()
            visitStore.putString("url", url)

            // Uri.parse does not validate, so a malformed url still yields a Uri whose query
            // lookups return null.
            val uri = Uri.parse(url)

            // getQueryParameter returns null when the key is absent; putString then stores a null
            // value under utmSource rather than omitting the key.
            val queryParamSource = uri.getQueryParameter("utm_source")
            val queryParamCampaign = uri.getQueryParameter("utm_campaign")
            val queryParamMedium = uri.getQueryParameter("utm_medium")
            visitStore.putString("utmSource", queryParamSource)
            visitStore.putString("utmCampaign", queryParamCampaign)
            visitStore.putString("utmMedium", queryParamMedium)

            visitStore.putString("brandName", brandName)
            visitStore.putInt("brandId", brandId)
            visitStore.putString("brandType", brandType)
            visitStore.putString(
                "categoryName",
                truncate(categoryName.toString())
            )
            visitStore.putString(
                "subCategoryName",
                truncate(subCategoryName.toString())
            )
            visitStore.putString("businessCategoryName", businessCategoryName)
            // Campaign id and name are sent together and only when a campaign name is present; an
            // empty name leaves both keys out, whatever the id.
            if (brandCampaignName.isNotEmpty()) {
                visitStore.putInt("brandCampaignId", brandCampaignId)
                visitStore.putString("brandCampaignName", brandCampaignName)
            }
            visitStore.putString("cashbackTime", cashbackTime)
            visitStore.putDouble("cashback", cashback)
            visitStore.putString("cashbackType", cashbackType)
            visitStore.putString("outletType", offerSelected)
            sendEvent("App_VisitStoreClicked", addCommonParams(visitStore, screenName, redirectedFrom))
        }


        /**
         * Reads User.user rather than User.getUserProfile(), so that object must already hold the
         * logged-in account when this is called.
         */
        fun loginSuccess(screenName: String, redirectedFrom: String) {
            val event = Bundle()
            // signUpSuccess sends the same user fields with type "register"; this value is what
            // tells the two apart.
            event.putString("type", "login")
            event.putString("userName", User.user.handle)
            event.putString("userId", User.user.id.toString())
            event.putString("email", User.user.email)
            event.putString("name", User.user.name)
            event.putString("phone", User.user.mobileNumber)
            event.putString("socialMediaId", User.user.socialMediaId)
            event.putString("socialMediaType", User.user.socialMediaType)
            sendEvent("App_LoginSuccess", addCommonParams(event, screenName, redirectedFrom))
        }

        /**
         * itemId must be non-null, since !! below throws NullPointerException, which the
         * JSONException catch does not handle.
         */
        fun addToCart(
            itemName: String?,
            itemId: Int?,
            brandType: String?,
            categoryName: JSONArray,
            itemBrand: String?
        ) {
            try {
                val addToCart = Bundle()
                // Currency and value are fixed: every call reports one unit in PKR, whatever the
                // item.
                addToCart.putString("currency", "PKR")
                addToCart.putInt("value", 1)

                val product = Bundle()
                product.putString("item_id", itemId!!.toString())
                product.putString("item_name", itemName)
                product.putString("item_brand", itemBrand)

                // Walks the category array to numbered keys; for ["Food","Cafe","Deals"] the
                // product gets item_category=Food, item_category2=Cafe and item_category3=Deals,
                // and an empty array adds no category keys.
                val categoryLength: Int = categoryName.length()
                if (categoryLength > 0) {
                    // Starts at -1 so the increment at the top of the do-while makes the first
                    // pass index 0.
                    var i = -1
                    do {
                        i += 1
                        if (i == 0) {
                            product.putString(
                                "item_category",
                                categoryName[i].toString()
                            )
                            // In a do-while, continue jumps to the loop condition, so index 0 is
                            // written only under the unnumbered key and the loop still advances.
                            continue
                        }
                        product.putString(
                            "item_category${i + 1}",
                            categoryName[i].toString()
                        )
                    } while (i + 1 < categoryLength)
                }
                // The product bundle is sent as a one-element array under items.
                addToCart.putParcelableArray("items", arrayOf(product))
                sendEvent("add_to_cart", addToCart)
            } catch (e: JSONException) {
                Logger.debug("mp-add_to_cart", e.toString())
            }
        }

        /**
         * Builds the same product layout as addToCart, including fixed PKR currency and value 1,
         * but logs it as view_item.
         */
        fun viewItem(
            itemName: String?,
            itemId: Int?,
            categoryName: JSONArray,
            itemBrand: String?
        ) {
            try {
                val data = Bundle()
                data.putString("currency", "PKR")
                data.putInt("value", 1)

                val product = Bundle()
                // Like addToCart, a null itemId throws here before anything is logged.
                product.putString("item_id", itemId!!.toString())
                product.putString("item_name", itemName)
                product.putString("item_brand", itemBrand)

                val categoryLength: Int = categoryName.length()
                if (categoryLength > 0) {
                    var i = -1
                    do {
                        i += 1
                        if (i == 0) {
                            product.putString(
                                "item_category",
                                categoryName[i].toString()
                            )
                            continue
                        }
                        product.putString(
                            "item_category${i + 1}",
                            categoryName[i].toString()
                        )
                    } while (i + 1 < categoryLength)
                }
                data.putParcelableArray("items", arrayOf(product))
                sendEvent("view_item", data)
            } catch (e: JSONException) {
                Logger.debug("mp-view_item", e.toString())
            }
        }


        /**
         * Unlike visitStoreClicked, category and subcategory ids are sent as truncated JSON text
         * alongside the names.
         */
        fun onlineStoreViewed(
            url: String?,
            brandName: String?,
            brandId: Int,
            categoryId: JSONArray,
            categoryNames: JSONArray?,
            subCategoryId: JSONArray,
            subCategoryName: JSONArray,
            businessCategoryId: Int?,
            businessCategoryName: String?,
            isInapp: Boolean,
            cashback: Double,
            brandCampaignId: Int,
            brandCampaignName: String,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String
        ) {
            val onlineStore = Bundle()
            onlineStore.putString("url", url)
            onlineStore.putString("brandName", brandName)
            onlineStore.putInt("brandId", brandId)
            onlineStore.putString("categoryId", truncate(categoryId.toString()))
            // categoryNames is nullable and its toString on null gives "null", so a missing array
            // is sent as that four-letter string.
            onlineStore.putString(
                "categoryName",
                truncate(categoryNames.toString())
            )
            onlineStore.putString("subCategoryId", truncate(subCategoryId.toString()))
            onlineStore.putString(
                "subCategoryName",
                truncate(subCategoryName.toString())
            )
            // businessCategoryId must be non-null here; the !! throws NullPointerException and
            // there is no catch in this method.
            onlineStore.putInt("businessCategoryId", businessCategoryId!!)
            onlineStore.putString("businessCategoryName", businessCategoryName)
            onlineStore.putDouble("cashback", cashback)
            // Campaign id and name are always included here, even when the name is empty.
            onlineStore.putInt("brandCampaignId", brandCampaignId)
            onlineStore.putString("brandCampaignName", brandCampaignName)
            onlineStore.putBoolean("isInapp", isInapp)
            sendEvent("App_OnlineStoreViewed", addCommonParams(onlineStore, screenName, redirectedFrom))
        }

        fun inviteFriendsButtonClicked(
            url: String?,
            source: String?,
            screenName: String,
            redirectedFrom: String
        ) {
            try {
                val inviteFriends = Bundle()
                inviteFriends.putString("url", url)
                inviteFriends.putString("source", source)
                sendEvent("App_InviteFriendsButtonClicked", addCommonParams(inviteFriends, screenName, redirectedFrom))
            } catch (e: JSONException) {
                Logger.debug("mp-inviteFriendsButtonC", e.toString())
            }
        }

        /**
         * Records one page of a campaign list with its title, page number and item count.
         */
        fun brandCampaignListViewed(
            title: String,
            page: Int,
            count: Int,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String
        ) {
            val getBrandCampaign = Bundle()
            getBrandCampaign.putString("title", title)
            getBrandCampaign.putInt("page", page)
            getBrandCampaign.putInt("count", count)
            sendEvent("App_BrandCampaignListViewed", addCommonParams(getBrandCampaign, screenName, redirectedFrom))
        }

        /**
         * The id is meaningful only for non-section lists, and the filter and sorting arrays are
         * optional extras.
         */
        fun outletListViewed(
            title: String,
            type: String,
            id: Int,
            page: Int,
            filter: JSONArray,
            sorting: JSONArray,
            screenName: String,
            redirectedFrom: String
        ) {
            val outletListViewed = Bundle()
            outletListViewed.putString("title", title)
            outletListViewed.putString("type", type)
            // For type "section" the id key is left out entirely; any other type, including an
            // empty string, includes it.
            if (type != "section") outletListViewed.putInt("id", id)
            outletListViewed.putInt("page", page)
            // Empty filter or sorting arrays leave their keys out; non-empty ones are sent as full
            // JSON text without the 100-character truncation.
            if (filter.length() > 0)
                outletListViewed.putString("filter", filter.toString())
            if (sorting.length() > 0)
                outletListViewed.putString("sorting", sorting.toString())
            sendEvent("App_OutletListViewed", addCommonParams(outletListViewed, screenName, redirectedFrom))
        }

        /**
         * resultCount must be non-null because of the !! below, while a null query or placeholder
         * is stored as a null value.
         */
        fun searched(
            query: String?,
            resultCount: Int?,
            placeholder: String?,
            screenName: String,
            redirectedFrom: String
        ) {
            try {
                val search = Bundle()
                search.putString("keyword", query)
                search.putInt("searchResultCount", resultCount!!)
                search.putString("placeholder", placeholder)
                sendEvent("App_Searched", addCommonParams(search, screenName, redirectedFrom))
            } catch (e: JSONException) {
                Logger.debug("mp-searched", e.toString())
            }
        }


        /**
         * The type argument is stored under the key ctaTitle.
         */
        fun buttonClicked(type: String, screenName: String, redirectedFrom: String) {
            val button = Bundle()
            button.putString("ctaTitle", type)
            sendEvent("App_ButtonClicked", addCommonParams(button, screenName, redirectedFrom))
        }

        fun shared(
            type: String,
            source: String,
            url: String,
            message: String,
            screenName: String,
            redirectedFrom: String
        ) {
            val shareEvent = Bundle()
            shareEvent.putString("type", type)
            // An empty source leaves the key out; url and message are always sent, even when
            // empty.
            if (source.isNotEmpty()) shareEvent.putString("source", source)
            shareEvent.putString("url", url)
            shareEvent.putString("message", message)
            sendEvent("App_Shared", addCommonParams(shareEvent, screenName, redirectedFrom))
        }

        /**
         * Same fields as loginSuccess, read from User.user, with type "register".
         */
        fun signUpSuccess(screenName: String, redirectedFrom: String) {
            val event = Bundle()
            event.putString("type", "register")
            event.putString("userName", User.user.handle)
            event.putString("userId", User.user.id.toString())
            event.putString("email", User.user.email)
            event.putString("name", User.user.name)
            event.putString("phone", User.user.mobileNumber)
            event.putString("socialMediaId", User.user.socialMediaId)
            event.putString("socialMediaType", User.user.socialMediaType)
            sendEvent("App_SignUpSuccess", addCommonParams(event, screenName, redirectedFrom))
        }

        fun userFeedback(
            message: String,
            type: String,
            screenName: String,
            redirectedFrom: String
        ) {
            val userFeedback = Bundle()
            userFeedback.putString("message", message)
            userFeedback.putString("type", type)
            sendEvent("App_UserFeedback", addCommonParams(userFeedback, screenName, redirectedFrom))
        }

        /**
         * The numeric code is sent as errorCode and the event is logged as App_Error.
         */
        fun logError(
            message: String,
            code: Int,
            type: String,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            val logError = Bundle()
            logError.putString("message", message)
            logError.putInt("errorCode", code)
            logError.putString("type", type)
            sendEvent("App_Error", addCommonParams(logError, screenName, redirectedFrom))
        }


        /**
         * Every event in this object is logged through this single call to
         * App.firebaseAnalytics.logEvent.
         */
        private fun sendEvent(name: String, params: Bundle) {
            App.firebaseAnalytics.logEvent(name, params)
        }

        // Adds app version, screen, user and location details shared by all events.
        private fun addCommonParams(
            params: Bundle,
            screenName: String,
            redirectedFrom: String
        ): Bundle {
            try {
                params.putString("appVersion", App.versionName)
                // The screen "other profile" is reported as "profile", so both profile screens
                // share one screenName value; any other name passes through unchanged.
                if (screenName == "other profile") {
                    params.putString("screenName", "profile")
                } else {
                    params.putString("screenName", screenName)
                }
                if (redirectedFrom == "other profile") {
                    params.putString("redirectedFrom", "profile")
                } else {
                    params.putString("redirectedFrom", redirectedFrom)
                }

                // When logged out, no city, location name or userId keys are added.
                if (AppSettings.isLoggedIn) {
                    // Each name is added only when both the object and its name are non-null, so a
                    // profile without a city simply lacks cityName.
                    if (User.getUserProfile().city != null && User.getUserProfile().city?.name != null) {
                        params.putString("cityName", User.getUserProfile().city?.name)
                    }
                    if (User.getUserProfile().location != null && User.getUserProfile().location?.name != null) {
                        params.putString("locationName", User.getUserProfile().location?.name)
                    }

                    // userId is an Int on a normal backend but the fixed String on a debug
                    // backend, so the same key carries two value types.
                    if (!DebugUtils.isDebugBackend()) {
                        params.putInt("userId", User.getUserProfile().id)
                    } else {
                        params.putString("userId", "example-debug-tester")
                    }
                }

                // Device coordinates are used only when GPS is on and location permission is
                // granted; they are formatted to strings from the AppSettings values initialScale
                // and zoomScale through CoordinateFormatter.
                if (LocationUtils.isGpsEnabled() && LocationUtils.hasLocationPermission()) {
                    val userLatitude =
                        CoordinateFormatter.floatToString(AppSettings.initialScale)
                    val userLongitude =
                        CoordinateFormatter.floatToString(AppSettings.zoomScale)
                    params.putString("latitude", userLatitude)
                    params.putString("longitude", userLongitude)
                    params.putString("isLocationOn", "true")
                } else {
                    // Without GPS or permission, a logged-out user gets no latitude, longitude or
                    // isLocationOn keys at all.
                    if (AppSettings.isLoggedIn) {
                        if (User.getUserProfile().location == null) {
                            // A logged-in user with no saved location reports 0.0 as Double
                            // values, while the other branches send coordinates as strings.
                            params.putDouble("latitude", 0.0)
                            params.putDouble("longitude", 0.0)
                            params.putString("isLocationOn", "false")
                        } else {
                            // Falls back to the profile's saved location, formatted through
                            // CoordinateFormatter, and still marks isLocationOn as "false".
                            val userLatitude =
                                CoordinateFormatter.doubleObjectToString(User.getUserProfile().location!!.latitude)
                            val userLongitude =
                                CoordinateFormatter.doubleObjectToString(User.getUserProfile().location!!.longitude)
                            params.putString("latitude", userLatitude)
                            params.putString("longitude", userLongitude)
                            params.putString("isLocationOn", "false")
                        }
                    }
                }

            } catch (e: JSONException) {
            }
            // Returns the same Bundle it was given, now mutated, so callers can pass the result
            // straight to sendEvent.
            return params
        }


    }
}
