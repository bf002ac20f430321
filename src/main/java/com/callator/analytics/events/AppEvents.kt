/*
 * Turns app actions into analytics events and user-profile updates and sends them through
 * App.mixpanel. Many methods also pass the same arguments on to the analytics2, analytics3 and
 * analytics4 event objects and to AnalyticsTracker. Each public method fills a JSONObject and
 * hands it to track or trackWithBaseInfo. Both of these run it through addCommonProperties, which
 * adds device, version, timestamp, screen, user and location fields before sending. Profile writes
 * go through three helpers: setPeopleProperties overwrites values, setPeopleOnceProperties keeps
 * the first value, and recordCounters adds numeric increments. The identity methods call identify
 * before updateUserProfile writes the profile, and nothing is stored here; App, User and
 * AppSettings are read at each call.
 */
package com.callator.analytics.events

import android.content.Context
import android.net.Uri
import com.callator.App
import com.callator.analytics.AnalyticsTracker
import com.callator.data.model.BaseInfo
import com.callator.data.model.user.User
import com.callator.push.PushModel
import com.callator.storage.settings.AppSettings
import com.callator.util.AccountHelper
import com.callator.util.CoordinateFormatter
import com.callator.util.EventKeys
import com.callator.util.Logger
import com.callator.helpers.date.DateUtils
import com.callator.cashback.DebugUtils
import com.callator.cashback.DeviceInfo
import com.callator.location.LocationUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Key names shared by events and profile updates. The string value, not the constant name, is what
 * reaches the analytics data, so editing a value makes later data arrive under a different key.
 * Several names differ from their values: PROPERTY_FOLLOWING_COUNT is "currentFollowing" and
 * PROPERTY_FEATURE_NAME is "ctaTitle".
 */
const val PROPERTY_HELPFUL_BRAND_NAME = "lastBrandHelpful"

/**
 * trackHelpfulToggle writes this with setOnce, so only the first brand marked helpful is kept.
 * PROPERTY_HELPFUL_BRAND_NAME is overwritten on every helpful toggle.
 */
const val PROPERTY_FIRST_HELPFUL_BRAND_NAME = "firstBrandHelpful"

const val PROPERTY_USER_REVIEWED_BRAND_NAME = "lastBrandReviewed"

const val PROPERTY_COMMENTED_BRAND_NAME = "lastBrandCommented"

const val PROPERTY_VISITED_BRAND_NAME = "lastBrandVisited"

const val PROPERTY_VISITED_BRAND_ID = "lastBrandVisitedId"

const val PROPERTY_MEDP_FIRST_REVIEWED_BRAND_NAME = "firstBrandReviewed"

const val PROPERTY_FIRST_COMMENTED_BRAND_NAME = "firstBrandCommented"

const val PROPERTY_VIEWED_BRAND_NAME = "lastBrandViewed"

const val PROPERTY_VIEWED_BRAND_ID = "lastBrandViewedId"

/**
 * "commentCount" has two roles. It is an event property in trackCommentAdded and
 * trackReviewViewed, and a profile counter that trackCommentAdded raises by 1 on each call.
 */
const val PROPERTY_COMMENT_COUNT = "commentCount"

const val PROPERTY_AIRSHIP_CHANNEL_ID = "airshipChannelId"

/**
 * Holds App.versionName on the profile. trackCurrentAppVersion writes it, and only for logged-in
 * users.
 */
const val PROPERTY_MEDP_LAST_VERSION = "currentAppVersion"

const val PROPERTY_FOLLOW_COUNT = "followCount"

const val PROPERTY_UNFOLLOW_COUNT = "unfollowCount"

const val PROPERTY_SHARED_COUNT = "sharedCount"

const val PROPERTY_LOGIN_COUNT = "loginCount"

const val PROPERTY_SIGNUP_SOURCE = "signupSource"

const val PROPERTY_FIRST_FOLLOW_DATE = "firstFollowDate"

const val PROPERTY_FIRST_UNFOLLOW_DATE = "firstUnfollowDate"

const val PROPERTY_LAST_FOLLOW_DATE = "lastFollowDate"

const val PROPERTY_LAST_UNFOLLOW_DATE = "lastUnfollowDate"

const val PROPERTY_LAST_LOGIN_DATE = "lastLoginDate"

const val PROPERTY_FIRST_REVIEW_DATE = "firstReviewDate"

const val PROPERTY_LAST_REVIEW_DATE = "lastReviewDate"

const val PROPERTY_FIRST_RATING_DATE = "firstRatingDate"

const val PROPERTY_LAST_RATING_DATE = "lastRatingDate"

/**
 * The account creation date and the three Download* keys below are written once, by
 * trackSignUpRegister, through setOnce. A later registration on the same profile leaves them
 * unchanged.
 */
const val PROPERTY_ACCOUNT_CREATED_ON = "AccountCreatedOn"

const val PROPERTY_FIRST_PLATFORM_TYPE = "firstPlatformType"

const val PROPERTY_DOWNLOAD_CAMPAIGN = "DownloadCampaign"

const val PROPERTY_DOWNLOAD_MEDIUM = "DownloadMedium"

const val PROPERTY_DOWNLOAD_SOURCE = "DownloadSource"

/**
 * Used in two places: registerDeviceToken writes it as a profile property, and both sign-up events
 * use it as an event property holding AppSettings.token.
 */
const val PROPERTY_PUSH_DEVICE_TOKEN = "pushDeviceToken"

/**
 * trackFollowToggle moves this counter by +1 on each follow and -1 on each unfollow, so it carries
 * the net count. Example: three follows and one unfollow starting from zero leave it at 2.
 */
const val PROPERTY_FOLLOWING_COUNT = "currentFollowing"

/**
 * trackHelpfulToggle moves this counter by +1 when an item is marked helpful and -1 when it is
 * unmarked. Example: two marks and one unmark starting from zero leave it at 1.
 */
const val PROPERTY_CURRENT_HELPFUL_COUNT = "currentHelpfulCount"

const val PROPERTY_CURRENT_POINT = "currentPoint"

const val PROPERTY_CURRENT_LEVEL = "currentLevel"

/**
 * Generic "type" key. In the push events it holds a readable label built from the raw push type,
 * such as "cashback history" for cashback_history.
 */
const val PROPERTY_TYPE = "type"

const val PROPERTY_REVIEW_COUNT = "reviewCount"

const val PROPERTY_TITLE = "title"

const val PROPERTY_MESSAGE = "message"

const val PROPERTY_FILTER = "filter"

const val PROPERTY_SORTING = "sorting"

const val PROPERTY_COMMENT_ID = "commentId"

const val PROPERTY_OUTLET_COUNT = "outletCount"

const val PROPERTY_COMMENT_TEXT = "commentText"

const val PROPERTY_REVIEW_TEXT = "reviewText"

const val PROPERTY_REVIEWED_USER_ID = "reviewedUserId"

const val PROPERTY_REVIEWED_USER_NAME = "reviewedUserName"

const val PROPERTY_COMMENTED_USER_ID = "commentedUserId"

const val PROPERTY_AVERAGE_RATING = "averageRating"

const val PROPERTY_RATING_COUNT = "ratingCount"

const val PROPERTY_CITY_NAME = "cityName"

const val PROPERTY_LOCATION_NAME = "locationName"

const val PROPERTY_CURRENT_CITY_NAME = "currentCityName"

const val PROPERTY_CURRENT_LOCATION_NAME = "currentLocationName"

const val PROPERTY_CITY_ID = "cityId"

const val PROPERTY_LOCATION_ID = "locationId"

const val PROPERTY_CURRENT_CITY_ID = "currentCityId"

const val PROPERTY_CURRENT_LOCATION_ID = "currentLocationId"

const val PROPERTY_BRAND_ID = "brandId"

const val PROPERTY_BRAND_NAME = "brandName"

const val PROPERTY_BRAND_CAMPAIGN_ID = "brandCampaignId"

const val PROPERTY_OUTLET_TYPE = "outletType"

const val PROPERTY_CASHBACK_VALUE = "cashback"

const val PROPERTY_CASHBACK_TYPE = "cashbackType"

/**
 * Its value "userName" is the same key the sign-up events use for the signed-in user's handle. In
 * App_FollowToggle it instead holds the followed user's name.
 */
const val PROPERTY_FOLLOWED_USER_NAME = "userName"

const val PROPERTY_REVIEW_COUNT_HELPFUL = "reviewHelpfulCount"

const val PROPERTY_REVIEW_ID = "reviewId"

const val PROPERTY_REVIEW_RATING = "reviewRating"

/**
 * trackButtonClicked stores its screenStatus argument under "ctaTitle".
 */
const val PROPERTY_FEATURE_NAME = "ctaTitle"

/**
 * The push-type label sent for other_profile pushes. The same literal is rewritten to "profile" by
 * addCommonProperties when it arrives as screenName or redirectedFrom.
 */
const val PROPERTY_OTHER_PROFILE = "other profile"

const val PROPERTY_WALL = "wall"

const val PROPERTY_REVIEW = "review"

const val PROPERTY_CAMPAIGNS = "campaigns"

const val PROPERTY_TOTGAL_INVITE_SENT = "totalInviteSent"

/**
 * Event name used by trackActivationRequestSent. The other events in this file write their "App_"
 * names inline.
 */
const val EVENT_ACTIVATION_REQUEST_SENT = "App_ActivationRequestSent"

/**
 * Holds the analytics entry points. It has no instance state; callers reach every method through
 * the companion object, as AppEvents.trackX.
 */
class AppEvents {

    /**
     * The companion declares no fields. Every call reads App.mixpanel, User, AppSettings and the
     * device helpers afresh, so what gets sent reflects their values at the moment of the call.
     */
    companion object {

        /**
         * Sends App_HelpfulToggle for a review or a comment, then updates the profile. isReview
         * decides whether id, text, reviewedUserId, reviewedUserName and isUser go under review
         * keys or comment keys. helpfulCount must be non-null: the !! check throws a
         * NullPointerException, which the JSONException handler does not catch. A JSONException,
         * for example from a NaN rating, is logged under mp-helpfulToggle and skips every later
         * step.
         */
        fun trackHelpfulToggle(brandName: String?,
                               brandId: Int?,
                               isHelpful: Boolean,
                               helpfulType: String?,
                               id: Int?,
                               text: String?,
                               helpfulCount: Int?,
                               ratingCount: Int?,
                               reviewCount: Int?,
                               reviewedUserId: Int?,
                               reviewedUserName: String?,
                               reviewRating: Float?,
                               averageRating: Float?,
                               isReview: Boolean,
                               isUser: Boolean,
                               screenName: String,
                               redirectedFrom: String,
                               redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                // JSONObject.put with a null value removes the key instead of storing null. A null
                // brandName or brandId, like any other null argument in this file, simply leaves
                // that key out of the event.
                json.put("brandName", brandName)
                json.put("brandId", brandId)
                json.put("isHelpful", isHelpful)
                json.put("type", helpfulType)

                // A review toggle produces reviewId, reviewText, reviewedUserId, reviewedUserName
                // and isOwnReview. A comment toggle produces commentId, commentText,
                // commentedUserId, commentedUserName and isOwnComment, filling them from the same
                // reviewedUserId and reviewedUserName parameters.
                if(isReview) {
                    json.put(PROPERTY_REVIEW_ID, id)
                    json.put(PROPERTY_REVIEW_TEXT, text)

                    json.put(PROPERTY_REVIEWED_USER_ID, reviewedUserId)
                    json.put(PROPERTY_REVIEWED_USER_NAME, reviewedUserName)
                    json.put("isOwnReview", isUser)
                }else {
                    json.put(PROPERTY_COMMENT_ID, id)
                    json.put(PROPERTY_COMMENT_TEXT, text)

                    json.put(PROPERTY_COMMENTED_USER_ID, reviewedUserId)
                    json.put("commentedUserName", reviewedUserName)
                    json.put("isOwnComment", isUser)
                }

                // A positive count is sent one lower, while zero or a negative count is sent as 1.
                // Examples: 5 gives 4, 1 gives 0, 0 gives 1. A null count fails here, after the
                // type-specific keys are already set but before anything is sent.
                if(helpfulCount!! > 0) {
                    json.put("helpfulCount", helpfulCount - 1)
                }else {
                    json.put("helpfulCount", 1)
                }

                json.put(PROPERTY_RATING_COUNT, ratingCount)
                json.put(PROPERTY_REVIEW_COUNT, reviewCount)
                json.put(PROPERTY_REVIEW_RATING, reviewRating)
                json.put(PROPERTY_AVERAGE_RATING, averageRating)
                // The event is sent before any profile write, so a failure in the steps below
                // still leaves the event recorded.
                track("App_HelpfulToggle", json, screenName, redirectedFrom, redirectedSection)

                //People properties
                if (isHelpful) {
                    // Only marking an item helpful updates the last helpful brand. Unmarking
                    // leaves it as it was.
                    val json9 = JSONObject()
                    json9.put(PROPERTY_HELPFUL_BRAND_NAME, brandName)
                    setPeopleProperties(json9)
                }

                // People set once props
                if (isHelpful) {
                    // setOnce keeps the first brand ever marked helpful. Later helpful toggles do
                    // not replace it.
                    val json18 = JSONObject()
                    json18.put(PROPERTY_FIRST_HELPFUL_BRAND_NAME, brandName)
                    setPeopleOnceProperties(json18)
                }

                // Record Counters
                val recordProps = hashMapOf<String?, Int>()
                // Marking adds 1 to helpfulCount and to currentHelpfulCount. Unmarking adds 1 to
                // unHelpfulCount and subtracts 1 from currentHelpfulCount. Example: two marks and
                // one unmark starting from zero give helpfulCount 2, unHelpfulCount 1 and
                // currentHelpfulCount 1.
                if (isHelpful) {
                    recordProps["helpfulCount"] = 1
                    recordProps[PROPERTY_CURRENT_HELPFUL_COUNT] = 1
                } else {
                    recordProps["unHelpfulCount"] = 1
                    recordProps[PROPERTY_CURRENT_HELPFUL_COUNT] = -1
                }
                recordCounters(recordProps)
            } catch (e: JSONException) {
                Logger.error("mp-helpfulToggle", e.toString())
            }
        }
        /**
         * Sends App_UserFeedback, then passes message, type, screenName and redirectedFrom to
         * analytics4. The catch rethrows every Throwable, so any failure reaches the caller
         * unchanged, including one from the analytics4 call after the event was sent.
         */
        fun trackUserFeedback(
            isSatisfied: Boolean,
            message: String,
            type: String,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put("message", message)
                json.put("type", type)
                // isSatisfied is included only when type is exactly "push guide". For any other
                // type the flag is dropped from the event.
                if (type == "push guide") {
                    json.put("isSatisfied", isSatisfied)
                }
                track("App_UserFeedback", json, screenName, redirectedFrom, redirectedSection)

                com.callator.analytics4.AnalyticsEvents.userFeedback(message, type, screenName, redirectedFrom)
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Sends App_HomeViewed with only the common properties. It then passes the screen values
         * to analytics2 and AnalyticsTracker and adds 1 to homeViewCount. Only JSONException is
         * caught and logged; any other exception from the forwarded calls propagates and skips the
         * counter.
         */
        fun trackHomeViewed(
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                // The object starts empty, so every property of this event comes from
                // addCommonProperties, with section and redirectedScreenTitle read from a newly
                // built BaseInfo.
                track("App_HomeViewed",json,screenName,redirectedFrom,redirectedSection)

                //Now start to track analytics 2
                com.callator.analytics2.AnalyticsEvents.trackHomeViewed(screenName, redirectedFrom, redirectedSection)

                //Now start to track analytics 3
                AnalyticsTracker.trackHomeViewed(screenName, redirectedFrom, redirectedSection)

                // Record Counters
                val recordProps = hashMapOf<String?,Int>()
                recordProps["homeViewCount"] = 1
                recordCounters(recordProps)
            } catch (e: JSONException) {
                Logger.error("mp-homeViewed", e.toString())
            }

        }
        /**
         * Records progress on a video. percentageWatched is stored exactly as the caller formats
         * it, as a string, and this event goes to App.mixpanel only.
         */
        fun trackVideoWatched(title: String,
                              percentageWatched: String,
                              action: String,
                              screenName: String,
                              redirectedFrom: String,
                              redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("videoTitle", title)
                json.put("percentageWatched", percentageWatched)
                json.put("action", action)
                track("App_VideoWatched", json, screenName, redirectedFrom, redirectedSection)
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * The identity branch matches updateUserIdentity except that it uses mixpanel.distinctId in place
         * of the formatted user id. The device token is registered only after the identity calls
         * and the set-once date.
         */
        fun trackFirstAppOpen() {
            try {
                val mixpanel = App.mixpanel
                if (!DebugUtils.isDebugBackend()) {
                    // Identifies with the distinctId the client already holds rather than the
                    // profile id, so User is not read in this branch.
                    mixpanel.identify(mixpanel.distinctId)
                    mixpanel.people.identify(mixpanel.distinctId)
                } else {
                    mixpanel.identify("demo-debug-tester")
                    mixpanel.people.identify("demo-debug-tester")
                }
                val json = JSONObject()
                // firstAppOpenDate is written with setOnce, so later calls keep the timestamp from
                // the first call.
                json.put("firstAppOpenDate", DateUtils.utcNowIso())
                setPeopleOnceProperties(json)
                registerDeviceToken()
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Sends App_VisitStoreClicked using the caller's BaseInfo. It then passes the same fields
         * to analytics4 (visitStoreClicked, then addToCart), analytics3, analytics2 and
         * AnalyticsTracker, and finally records last-visited brand and category values on the
         * profile. Every exception is rethrown, so a failure in one forwarded call skips the calls
         * after it and the profile update.
         */
        fun trackVisitStoreClicked(url: String,
                                   brandName: String?,
                                   brandId: Int,
                                   brandType: String?,
                                   categoryName: JSONArray,
                                   categoryId: JSONArray,
                                   subCategoryId: JSONArray,
                                   subCategoryName: JSONArray,
                                   businessId: Int?,
                                   businessName: String?,
                                   cashback: Double,
                                   cashBackType: String,
                                   offerSelected: String,
                                   brandCampaignId: Int,
                                   brandCampaignName: String,
                                   cashbackTime: String,
                                   baseInfo: BaseInfo) {
            try {
                val json = JSONObject()
                json.put("url", url)

                // getQueryParameter returns null for a missing parameter, and the null put then
                // drops that utm key. Example: a query of utm_source=news&utm_medium=email gives
                // utmSource "news" and utmMedium "email", with no utmCampaign. An opaque URI such
                // as a mailto: string makes getQueryParameter throw UnsupportedOperationException,
                // which is rethrown before anything is sent.
                val uri = Uri.parse(url)
                val utmSource = uri.getQueryParameter("utm_source")
                val utmCampaign = uri.getQueryParameter("utm_campaign")
                val utmMedium = uri.getQueryParameter("utm_medium")
                json.put("utmSource", utmSource)
                json.put("utmCampaign", utmCampaign)
                json.put("utmMedium", utmMedium)

                json.put("brandName", brandName)
                json.put("brandId", brandId)
                json.put("brandType", brandType)
                json.put("categoryId", categoryId)
                json.put("categoryName", categoryName)
                json.put("subCategoryId", subCategoryId)
                json.put("subCategoryName", subCategoryName)
                json.put("businessCategoryId", businessId)
                json.put("businessCategoryName", businessName)
                // The campaign id and name are added together, and only when the campaign name is
                // non-empty. An empty name drops both, whatever brandCampaignId holds.
                if (brandCampaignName.isNotEmpty()) {
                    json.put(PROPERTY_BRAND_CAMPAIGN_ID, brandCampaignId)
                    json.put("brandCampaignName", brandCampaignName)
                }
                json.put("cashbackTime", cashbackTime)
                // cashback is a Double. JSONObject rejects NaN and infinite numbers with a
                // JSONException, and the catch rethrows it before the event is sent.
                json.put("cashback", cashback)
                json.put("cashbackType", cashBackType)
                json.put("outletType", offerSelected)

                // trackWithBaseInfo takes section and redirectedScreenTitle from this baseInfo.
                // track, in contrast, reads them from a newly built BaseInfo.
                trackWithBaseInfo("App_VisitStoreClicked", json, baseInfo)

                //Analytics 4
                val eventTracker = com.callator.analytics4.AnalyticsEvents
                eventTracker.visitStoreClicked(
                    url, brandName, brandId, brandType, categoryName,
                    categoryId, subCategoryId, subCategoryName,
                    businessId, businessName, cashback, cashBackType,
                    offerSelected, brandCampaignId, brandCampaignName,
                    cashbackTime, baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection
                )
                // addToCart receives only a subset of the fields: brand name, id and type,
                // category names and business name. It runs after visitStoreClicked.
                eventTracker.addToCart(brandName, brandId, brandType, categoryName, businessName)

                //Analytics 3
                com.callator.analytics3.AppEvents.trackVisitStoreClicked(
                    url, brandName, brandId, brandType, categoryName,
                    categoryId, subCategoryId, subCategoryName,
                    businessId, businessName, cashback, cashBackType,
                    offerSelected, brandCampaignId, brandCampaignName,
                    cashbackTime, baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection)

                //Analytics 2
                com.callator.analytics2.AnalyticsEvents.trackVisitStoreClicked(
                    url, brandName, brandId, brandType, categoryName,
                    categoryId, subCategoryId, subCategoryName,
                    businessId, businessName, cashback, cashBackType,
                    offerSelected, brandCampaignId, brandCampaignName,
                    cashbackTime, baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection)

                //New Analytics Service
                AnalyticsTracker.trackVisitStoreClicked(
                    url, brandName, brandId, brandType, categoryName,
                    categoryId, subCategoryId, subCategoryName,
                    businessId, businessName, cashback, cashBackType,
                    offerSelected, brandCampaignId, brandCampaignName,
                    cashbackTime, baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection)

                //People propery
                val jsonPeople = JSONObject()
                // The category values are JSONArrays and are stored on the profile as lists. set
                // overwrites the previous last-visited values on every call.
                jsonPeople.put(PROPERTY_VISITED_BRAND_NAME, brandName) // lastBrandVisited
                jsonPeople.put(PROPERTY_VISITED_BRAND_ID, brandId) // lastBrandVisitedId

                jsonPeople.put("lastBusinessCategoryVisited", businessName)
                jsonPeople.put("lastBusinessCategoryVisitedId", businessId)
                jsonPeople.put("lastCategoryVisited", categoryName)
                jsonPeople.put("lastCategoryVisitedId", categoryId)
                jsonPeople.put("lastSubCategoryVisited", subCategoryName)
                jsonPeople.put("lastSubCategoryVisitedId", subCategoryId)

                setPeopleProperties(jsonPeople)

            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Points App.mixpanel and its people API at the profile id, formatted by
         * CoordinateFormatter.intToString, or at "demo-debug-tester" when the debug backend is
         * active. It then writes the profile through updateUserProfile. identify runs first so
         * those writes go to that id. Unlike refreshUserIdentity, this does not register the
         * device token, and with no try block any exception reaches the caller.
         */
        fun updateUserIdentity() {
            val mixpanel = App.mixpanel
            if (!DebugUtils.isDebugBackend()) {
                mixpanel.identify(CoordinateFormatter.intToString(User.getUserProfile().id))
                mixpanel.people.identify(CoordinateFormatter.intToString(User.getUserProfile().id))
            } else {
                mixpanel.identify("demo-debug-tester")
                mixpanel.people.identify("demo-debug-tester")
            }
            updateUserProfile()
        }
        /**
         * Sends App_WalletViewed with the three amounts, then passes them to AnalyticsTracker. A
         * NaN or infinite amount raises a JSONException, which is logged; AnalyticsTracker is then
         * not called.
         */
        fun trackWalletViewed(availableBalance: Double,
                              earnings: Double,
                              pendingCashback: Double,
                              screenName: String,
                              redirectedFrom: String,
                              redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("availableBalance", availableBalance)
                json.put("earnings", earnings)
                json.put("pendingCashback", pendingCashback)
                track("App_WalletViewed", json, screenName, redirectedFrom, redirectedSection)

                AnalyticsTracker.trackWalletViewed(availableBalance, earnings, pendingCashback, screenName, redirectedFrom, redirectedSection)
            } catch (e: JSONException) {
                Logger.error("mp-walletViewed", e.toString())
            }

        }
        /**
         * Sends App_WallViewed with the page number. Only JSONException is caught and logged.
         */
        fun trackWallViewed(page: Int, screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("page", page)
                track("App_WallViewed", json, screenName, redirectedFrom, redirectedSection)
            } catch (e: JSONException) {
                Logger.error("mp-wallViewed", e.toString())
            }

        }
        /**
         * In the Mixpanel people API, clearCharges removes the recorded charge history from the
         * current profile. Properties and counters set elsewhere in this file are left as they
         * are.
         */
        fun resetPeopleSession() {
            App.mixpanel.people.clearCharges()
        }
        /**
         * Sends App_InviteFriendsButtonClicked, passes url and source to analytics4,
         * analytics3.trackAddToCart and AnalyticsTracker, and adds 1 to inviteClickCount. Unlike
         * most methods here, redirectedSection has no default and must be passed. A null url or
         * source leaves that key out of the event.
         */
        fun trackInviteFriendsClicked(url: String?,
                                      source: String?,
                                      screenName: String,
                                      redirectedFrom: String,
                                      redirectedSection: String) {
            try {
                val json = JSONObject()
                json.put("url", url)
                json.put("source", source)
                track("App_InviteFriendsButtonClicked", json, screenName, redirectedFrom, redirectedSection)

                com.callator.analytics4.AnalyticsEvents.inviteFriendsButtonClicked(url, source, screenName, redirectedFrom)

                com.callator.analytics3.AppEvents.trackAddToCart(url, source, screenName, redirectedFrom)
                //New Analytics Service
                AnalyticsTracker.trackInviteFriendsButtonClicked(url, source, screenName, redirectedFrom)

                // Record Counters
                val recordProps = hashMapOf<String?,Int>()
                recordProps["inviteClickCount"] = 1
                recordCounters(recordProps)
            } catch (e: JSONException) {
                Logger.error("mp-inviteFriendsButtonC", e.toString())
            }

        }

        /**
         * Sends App_LocationSelected and passes the selection to analytics4, analytics3 and
         * AnalyticsTracker. It then overwrites the profile's current* city and location values so
         * the profile holds the latest selection. Every exception is rethrown, so a failure in a
         * forwarded call skips the profile update.
         */
        fun trackLocationSelected(cityName: String,
                                  cityId: Int,
                                  locationId: Int,
                                  locationName: String,
                                  type: String,
                                  screenName: String,
                                  redirectedFrom: String,
                                  redirectedSection: String = "none") {
            try {
                val json = JSONObject()

                json.put(PROPERTY_CITY_NAME, cityName)
                json.put(PROPERTY_CITY_ID, cityId)

                json.put(PROPERTY_LOCATION_ID, locationId)
                json.put(PROPERTY_LOCATION_NAME, locationName)
                json.put(PROPERTY_TYPE, type)

                track("App_LocationSelected", json, screenName, redirectedFrom, redirectedSection)

                //Analytics 4
                com.callator.analytics4.AnalyticsEvents.setCityAndLocation(cityName, cityId, locationId, locationName, type, screenName, redirectedFrom)

                //Analytics 3
                com.callator.analytics3.AppEvents.trackCurrentLocation(cityName, cityId, locationId, locationName, type, screenName, redirectedFrom)

                //New Analytics Service
                AnalyticsTracker.trackLocationSelected(cityName, cityId, locationId, locationName, type, screenName, redirectedFrom)

                //People Property
                val jsonPeople = JSONObject()
                jsonPeople.put(PROPERTY_CURRENT_CITY_NAME, cityName) // currentCityName
                jsonPeople.put(PROPERTY_CURRENT_CITY_ID, cityId) // currentCityId
                jsonPeople.put(PROPERTY_CURRENT_LOCATION_ID, locationId) // currentLocationId
                jsonPeople.put(PROPERTY_CURRENT_LOCATION_NAME, locationName) // currentLocationName
                setPeopleProperties(jsonPeople)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_OnlineStoreViewed with the caller's BaseInfo and passes the same fields to
         * analytics4 and analytics3. Unlike trackVisitStoreClicked, it does not parse utm values,
         * does not call analytics2 or AnalyticsTracker, and does not write the profile. The in-app
         * flag goes under the key "isInapp".
         */
        fun trackOnlineStoreViewed(
            url: String?,
            brandName: String?,
            brandId: Int,
            categoryId: JSONArray,
            categoryName: JSONArray,
            subCategoryId: JSONArray,
            subCategoryName: JSONArray,
            businessCategoryId: Int?,
            businessCategoryName: String?,
            isInApp: Boolean,
            cashBackValue: Double,
            brandCampaignId: Int,
            brandCampaignName: String,
            baseInfo: BaseInfo
        ) {
            try {
                val json = JSONObject()
                json.put("url", url)
                json.put(PROPERTY_BRAND_NAME, brandName)
                json.put(PROPERTY_BRAND_ID, brandId)
                json.put("categoryId", categoryId)
                json.put("categoryName", categoryName)
                json.put("subCategoryName", subCategoryName)
                json.put("subCategoryId", subCategoryId)
                json.put("businessCategoryName", businessCategoryName)
                json.put("businessCategoryId", businessCategoryId)
                json.put(PROPERTY_CASHBACK_VALUE, cashBackValue)
                // As in trackVisitStoreClicked, an empty campaign name drops both the campaign id
                // and the campaign name.
                if (brandCampaignName.isNotEmpty()) {
                    json.put(PROPERTY_BRAND_CAMPAIGN_ID, brandCampaignId)
                    json.put("brandCampaignName", brandCampaignName)
                }
                json.put("isInapp", isInApp)
                trackWithBaseInfo("App_OnlineStoreViewed", json, baseInfo)

                //Analytics 4
                com.callator.analytics4.AnalyticsEvents.onlineStoreViewed(
                    url, brandName, brandId, categoryId,
                    categoryName, subCategoryId, subCategoryName,
                    businessCategoryId, businessCategoryName,
                    isInApp, cashBackValue, brandCampaignId, brandCampaignName,
                    baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection
                )

                //Analytics 3
                com.callator.analytics3.AppEvents.trackOnlineStoreViewed(
                    url, brandName, brandId, categoryId,
                    categoryName, subCategoryId, subCategoryName,
                    businessCategoryId, businessCategoryName,
                    isInApp, cashBackValue, brandCampaignId, brandCampaignName,
                    baseInfo.screenName, baseInfo.redirectedFrom)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_ProfileViewed with the profile counts and details. Null values drop their
         * keys, and only JSONException is caught and logged.
         */
        fun trackProfileViewed(profileName: String?,
                               profileEmail: String?,
                               profileUserName: String?,
                               level: String?,
                               bookmarkCount: Int?,
                               reviewCount: Int?,
                               inviteCount: Int?,
                               savings: Double?,
                               followerCount: Int?,
                               followingCount: Int?,
                               type: String?,
                               screenName: String,
                               redirectedFrom: String,
                               redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("profileName", profileName)
                json.put("profileEmail", profileEmail)
                json.put("profileUserName", profileUserName)
                json.put("level", level)
                json.put("bookmarkCount", bookmarkCount)
                json.put("reviewCount", reviewCount)
                json.put("inviteCount", inviteCount)
                json.put("savings", savings)
                json.put("followerCount", followerCount)
                json.put("followingCount", followingCount)
                json.put("type", type)
                track("App_ProfileViewed", json, screenName, redirectedFrom, redirectedSection)
            } catch (e: JSONException) {
                Logger.error("mp-profileViewed", e.toString())
            }

        }

        /**
         * Sends App_OutletListViewed with keys that depend on the arguments. Example: type "sub
         * category", an empty filter and hasOutletCount false give title, type, id, categoryId,
         * categoryName, page and sorting (if non-empty). Type "section" gives neither id nor
         * category fields. AnalyticsTracker receives outletCount and hasOutletCount; the
         * analytics4 and analytics3 calls do not.
         */
        fun trackOutletListViewed(
            title: String,
            type: String,
            id: Int,
            categoryId: Int,
            categoryName: String,
            page: Int,
            filter: JSONArray,
            sorting: JSONArray,
            outletCount: Int,
            hasOutletCount: Boolean,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String
        ) {
            try {
                val json = JSONObject()
                json.put("title", title)
                json.put("type", type)
                // Only the exact string "section" suppresses id. Every other type, including
                // unknown ones, sends it.
                if (type != "section") {
                    json.put("id", id)
                }
                if (type == "sub category") {
                    json.put("categoryId", categoryId)
                    json.put("categoryName", categoryName)
                }

                json.put("page", page)
                // An empty filter or sorting array leaves its key out, so a missing key means no
                // filter or sort was applied.
                if (filter.length() > 0) {
                    json.put(PROPERTY_FILTER, filter)
                }
                if (sorting.length() > 0) {
                    json.put(PROPERTY_SORTING, sorting)
                }
                if (hasOutletCount) {
                    json.put(PROPERTY_OUTLET_COUNT, outletCount)
                }
                track("App_OutletListViewed", json, screenName, redirectedFrom, redirectedSection)

                //Analytics 4
                com.callator.analytics4.AnalyticsEvents.outletListViewed(title, type, id, page, filter, sorting, screenName, redirectedFrom)

                //Analytics 3
                com.callator.analytics3.AppEvents.trackOutletListViewed(title, type, id, page, filter, sorting, screenName, redirectedFrom)

                //New Analytics Service
                AnalyticsTracker.trackOutletListViewed(
                    title,
                    type,
                    id,
                    page,
                    filter,
                    sorting,
                    outletCount,
                    hasOutletCount,
                    screenName,
                    redirectedFrom
                )
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Writes the signed-in user's profile. Nothing happens when the profile id is 0. Keys
         * starting with $ are Mixpanel's reserved profile fields; the backslash stops Kotlin
         * reading $name as a string template. After the overwritten fields, it calls the user
         * update methods of analytics4, analytics3 and analytics2. It then sets email, handle and
         * social media fields once, so the first values are kept.
         */
        fun updateUserProfile() {
            try {
                if (User.getUserProfile().id != 0) {
                    val json = JSONObject()
                    json.put("\$name", User.getUserProfile().name)
                    // The first name is the text before the first space: "Ana Maria Lee" gives
                    // "Ana". A name with no space is used whole, and an empty name gives an empty
                    // string.
                    json.put("\$first_name", User.getUserProfile().name.substringBefore(" "))
                    json.put("\$phone", User.getUserProfile().mobileNumber)
                    // On the debug backend, userId becomes the fixed string "demo-debug-tester"
                    // instead of the numeric id, matching the identity used in updateUserIdentity.
                    if (!DebugUtils.isDebugBackend()) {
                        json.put("userId", User.getUserProfile().id)
                    } else {
                        json.put("userId", "demo-debug-tester")
                    }
                    setPeopleProperties(json)

                    // Analytics 4
                    com.callator.analytics4.AnalyticsEvents.updateUserProperties()
                    // Analytics 3
                    com.callator.analytics3.AppEvents.identifyUser()
                    //Analytics 2
                    com.callator.analytics2.AnalyticsEvents.updateCustomerUserId()

                    // People set once properties
                    val json18 = JSONObject()
                    // Written with setOnce, so a later change of email, handle or social account
                    // does not update these fields through this method.
                    json18.put("\$email", User.getUserProfile().email)
                    json18.put("userName", User.getUserProfile().getHandle())
                    json18.put("socialMediaId", User.getUserProfile().getSocialMediaId())
                    json18.put("socialMediaType", User.getUserProfile().getSocialMediaType())
                    setPeopleOnceProperties(json18)
                }
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Sends App_PhotoAdded, passes every argument to analytics4.updateUserLevel and
         * analytics3.trackPointsLevel, overwrites currentPoint and currentLevel on the profile,
         * and raises the photosUploaded counter. photosUploaded is not part of the event itself.
         * Every exception is rethrown.
         */
        fun trackPhotoAdded(
            brandName: String,
            brandId: Int?,
            isEdited: Boolean,
            currentPoint: Int?,
            currentLevel: String?,
            photosAdded: Int,
            photosRemoved: Int,
            photosUploaded: Int,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put("brandName", brandName)
                json.put("brandId", brandId)
                json.put("isEdited", isEdited)
                json.put("currentPoint", currentPoint)
                json.put("currentLevel", currentLevel)
                json.put("photosAddedCount", photosAdded)
                json.put("photosRemovedCount", photosRemoved)
                track("App_PhotoAdded", json, screenName, redirectedFrom, redirectedSection)

                // Analytics 4
                com.callator.analytics4.AnalyticsEvents.updateUserLevel(
                    brandName, brandId, isEdited, currentPoint, currentLevel,
                    photosAdded, photosRemoved, photosUploaded, screenName, redirectedFrom
                )
                // Analytics 3
                com.callator.analytics3.AppEvents.trackPointsLevel(
                    brandName, brandId, isEdited, currentPoint, currentLevel,
                    photosAdded, photosRemoved, photosUploaded, screenName, redirectedFrom
                )

                //People Properties
                val json9 = JSONObject()
                json9.put(PROPERTY_CURRENT_POINT, currentPoint)
                json9.put(PROPERTY_CURRENT_LEVEL, currentLevel)
                setPeopleProperties(json9)

                // Record Counters
                val recordProps = hashMapOf<String?, Int>()
                // The counter rises by the count passed in, not by 1. Example: 3 adds 3, and 0
                // leaves it unchanged.
                recordProps["photosUploaded"] = photosUploaded
                recordCounters(recordProps)
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Sends App_PhotoViewed identifying the photo, its review and its brand. No profile or
         * counter change.
         */
        fun trackPhotoViewed(
            type: String,
            reviewedUserName: String,
            brandId: Int,
            brandName: String,
            reviewId: Int,
            photoId: Int,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put("type", type)
                json.put("reviewedUserName", reviewedUserName)
                json.put("brandId", brandId)
                json.put("brandName", brandName)
                json.put(PROPERTY_REVIEW_ID, reviewId)
                json.put("photoId", photoId)
                track("App_PhotoViewed", json, screenName, redirectedFrom, redirectedSection)
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Sends the same App_ProfileViewed event as trackProfileViewed, plus currentLevel. In the
         * parameter list currentLevel sits between screenName and redirectedFrom, so positional
         * callers must keep that order.
         */
        fun trackProfileViewedWithLevel(profileName: String?,
                                        profileEmail: String?,
                                        profileUserName: String?,
                                        level: String?,
                                        bookmarkCount: Int?,
                                        reviewCount: Int?,
                                        inviteCount: Int?,
                                        savings: Double?,
                                        followerCount: Int?,
                                        followingCount: Int?,
                                        type: String?,
                                        screenName: String,
                                        currentLevel: String?,
                                        redirectedFrom: String,
                                        redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("profileName", profileName)
                json.put("profileEmail", profileEmail)
                json.put("profileUserName", profileUserName)
                json.put("level", level)
                json.put("bookmarkCount", bookmarkCount)
                json.put("reviewCount", reviewCount)
                json.put("inviteCount", inviteCount)
                json.put("savings", savings)
                json.put("followerCount", followerCount)
                json.put("followingCount", followingCount)
                json.put("type", type)
                json.put(PROPERTY_CURRENT_LEVEL, currentLevel)
                track("App_ProfileViewed", json, screenName, redirectedFrom, redirectedSection)

                //People
                val json12 = JSONObject()
                // Written with setOnce, so the profile keeps the first currentLevel it received
                // and later calls leave it unchanged. trackPhotoAdded and trackReviewAdded
                // overwrite the same key with set.
                json12.put(PROPERTY_CURRENT_LEVEL, currentLevel)
                setPeopleOnceProperties(json12)
            } catch (e: JSONException) {
                Logger.error("mp-profileViewed", e.toString())
            }

        }

        /**
         * Sends App_PushClicked with "push" as both screen and redirectedFrom and "none" as
         * section. It then hands the whole PushModel to AnalyticsTracker and adds 1 to
         * pushClickedCount. Every exception is rethrown, so a failure in AnalyticsTracker skips
         * the counter.
         */
        fun trackPushClicked(pushModel: PushModel, isAlreadyLoggedIn: Boolean) {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TITLE, pushModel.pushTitle)
                json.put(PROPERTY_MESSAGE, pushModel.pushMessage)
                json.put("isLoggedIn", isAlreadyLoggedIn)
                // A null or unlisted push type adds no type key. Listed types become readable
                // labels, mostly replacing underscores with spaces ("cashback_history" becomes
                // "cashback history"), while "write_review" keeps its underscore. Types aimed at
                // one item add pushTypeId, brands and special_brands add slug, url adds url, and
                // other_profile adds otherUserName. trackPushReceived repeats this mapping, so the
                // two events match only while both are edited together.
                pushModel.type?.let { type ->
                    when(type) {
                        "wall" -> {
                            json.put(PROPERTY_TYPE, PROPERTY_WALL)
                        }
                        "other_profile" -> {
                            json.put("otherUserName", pushModel.handle)
                            json.put(PROPERTY_TYPE, PROPERTY_OTHER_PROFILE)
                        }
                        "user" -> {
                            json.put(PROPERTY_TYPE, "user")
                        }
                        "outlet" -> {
                            json.put(PROPERTY_TYPE, "outlet")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "url" -> {
                            json.put(PROPERTY_TYPE, "url")
                            json.put("url", pushModel.url)
                        }
                        "cashback_history" -> {
                            json.put(PROPERTY_TYPE, "cashback history")
                        }
                        "campaigns" -> {
                            json.put(PROPERTY_TYPE, PROPERTY_CAMPAIGNS)
                        }
                        "sub_category" -> {
                            json.put(PROPERTY_TYPE, "sub category")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "topup" -> {
                            json.put(PROPERTY_TYPE, "topup")
                        }
                        "brand" -> {
                            json.put(PROPERTY_TYPE, "brand")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "education_video" -> {
                            json.put(PROPERTY_TYPE, "education video")
                        }
                        "category" -> {
                            json.put(PROPERTY_TYPE, "category")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "brands" -> {
                            json.put(PROPERTY_TYPE, "brands")
                            json.put("slug", pushModel.slug)
                        }
                        "cashback_account_details" -> {
                            json.put(PROPERTY_TYPE, "cashback account details")
                        }
                        "collection" -> {
                            json.put(PROPERTY_TYPE, "collection")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "invite" -> {
                            json.put(PROPERTY_TYPE, "invite")
                        }
                        "special_brands" -> {
                            json.put(PROPERTY_TYPE, "special brands")
                            json.put("slug", pushModel.slug)
                        }
                        "cashback_pending" -> {
                            json.put(PROPERTY_TYPE, "cashback pending")
                        }
                        "spin_the_wheel" -> {
                            json.put(PROPERTY_TYPE, "spin the wheel")
                        }
                        "write_review" -> {
                            json.put(PROPERTY_TYPE, "write_review")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "review" -> {
                            json.put(PROPERTY_TYPE, PROPERTY_REVIEW)
                            json.put("pushTypeId", pushModel.id)
                        }
                        "wallet" -> {
                            json.put(PROPERTY_TYPE, "wallet")
                        }
                    }
                }

                track("App_PushClicked", json, "push", "push", "none")
                AnalyticsTracker.trackPushClicked(pushModel)
                // Record Counters
                val recordProps = hashMapOf<String?, Int>()
                recordProps["pushClickedCount"] = 1
                recordCounters(recordProps)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Covers pushes that have no PushModel: the type is the fixed "basic". Nothing goes to
         * AnalyticsTracker and no counter changes, so pushClickedCount counts only pushes handled
         * by trackPushClicked.
         */
        fun trackBasicPushClicked(title: String, message:String, isAlreadyLoggedIn: Boolean) {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TITLE, title)
                json.put(PROPERTY_MESSAGE, message)
                json.put("isLoggedIn", isAlreadyLoggedIn)
                json.put(PROPERTY_TYPE, "basic")

                track("App_PushClicked", json, "push", "push", "none")
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Does nothing when the stored device token is the empty string or the debug backend is
         * active. Otherwise it registers the token for push through setPushRegistrationId and also
         * stores it as the pushDeviceToken property. There is no try block.
         */
        fun registerDeviceToken() {
            if (User.getUserProfile().deviceToken != "") {
                if (!DebugUtils.isDebugBackend()) {
                    val mixpanel = App.mixpanel
                    mixpanel.people.setPushRegistrationId(User.getUserProfile().deviceToken)
                    mixpanel.people.set(PROPERTY_PUSH_DEVICE_TOKEN, User.getUserProfile().deviceToken)
                }
            }
        }

        /**
         * Sends App_ActivationRequestSent with the type and the total number of invites sent.
         */
        fun trackActivationRequestSent(
            type: String,
            totalInviteSent: Int,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TYPE, type)
                json.put(PROPERTY_TOTGAL_INVITE_SENT, totalInviteSent)

                track(EVENT_ACTIVATION_REQUEST_SENT, json, screenName, redirectedFrom, redirectedSection)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_PushReceived with the same fixed screen values and type mapping as
         * trackPushClicked, but without isLoggedIn. It then hands the PushModel to
         * AnalyticsTracker and adds 1 to pushReceivedCount.
         */
        fun trackPushReceived(pushModel: PushModel) {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TITLE, pushModel.pushTitle)
                json.put(PROPERTY_MESSAGE, pushModel.pushMessage)
                pushModel.type?.let { type ->
                    when(type) {
                        "wall" -> {
                            json.put(PROPERTY_TYPE, PROPERTY_WALL)
                        }
                        "other_profile" -> {
                            json.put("otherUserName", pushModel.handle)
                            json.put(PROPERTY_TYPE, PROPERTY_OTHER_PROFILE)
                        }
                        "user" -> {
                            json.put(PROPERTY_TYPE, "user")
                        }
                        "outlet" -> {
                            json.put(PROPERTY_TYPE, "outlet")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "url" -> {
                            json.put(PROPERTY_TYPE, "url")
                            json.put("url", pushModel.url)
                        }
                        "cashback_history" -> {
                            json.put(PROPERTY_TYPE, "cashback history")
                        }
                        "campaigns" -> {
                            json.put(PROPERTY_TYPE, PROPERTY_CAMPAIGNS)
                        }
                        "sub_category" -> {
                            json.put(PROPERTY_TYPE, "sub category")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "topup" -> {
                            json.put(PROPERTY_TYPE, "topup")
                        }
                        "brand" -> {
                            json.put(PROPERTY_TYPE, "brand")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "education_video" -> {
                            json.put(PROPERTY_TYPE, "education video")
                        }
                        "category" -> {
                            json.put(PROPERTY_TYPE, "category")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "brands" -> {
                            json.put(PROPERTY_TYPE, "brands")
                            json.put("slug", pushModel.slug)
                        }
                        "cashback_account_details" -> {
                            json.put(PROPERTY_TYPE, "cashback account details")
                        }
                        "collection" -> {
                            json.put(PROPERTY_TYPE, "collection")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "invite" -> {
                            json.put(PROPERTY_TYPE, "invite")
                        }
                        "special_brands" -> {
                            json.put(PROPERTY_TYPE, "special brands")
                            json.put("slug", pushModel.slug)
                        }
                        "cashback_pending" -> {
                            json.put(PROPERTY_TYPE, "cashback pending")
                        }
                        "spin_the_wheel" -> {
                            json.put(PROPERTY_TYPE, "spin the wheel")
                        }
                        "write_review" -> {
                            json.put(PROPERTY_TYPE, "write_review")
                            json.put("pushTypeId", pushModel.id)
                        }
                        "review" -> {
                            json.put(PROPERTY_TYPE, PROPERTY_REVIEW)
                            json.put("pushTypeId", pushModel.id)
                        }
                        "wallet" -> {
                            json.put(PROPERTY_TYPE, "wallet")
                        }
                    }
                }

                track("App_PushReceived", json, "push", "push", "none")
                AnalyticsTracker.trackPushReceived(pushModel)
                // Record Counters
                val recordProps = hashMapOf<String?,Int>()
                recordProps["pushReceivedCount"] = 1
                recordCounters(recordProps)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * The received counterpart of trackBasicPushClicked: type "basic", no AnalyticsTracker
         * call and no counter.
         */
        fun trackBasicPushReceived(title: String, message:String) {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TITLE, title)
                json.put(PROPERTY_MESSAGE, message)
                json.put(PROPERTY_TYPE, "basic")

                track("App_PushReceived", json, "push", "push", "none")
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Stores the channel id from AppSettings on the profile, for logged-in users only. The
         * value is read at call time, so calling before the id exists leaves the key out or stores
         * the stale value.
         */
        fun trackAirshipChannel() {
            try {
                if (AppSettings.isLoggedIn) {
                    val json = JSONObject()
                    json.put(PROPERTY_AIRSHIP_CHANNEL_ID, AppSettings.urbanAirshipChannelId)
                    setPeopleProperties(json)
                }
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Sends App_RatingAdded and passes the same values to analytics4 and analytics3. Profile
         * and counter changes follow only for a new rating. isEdited must be non-null: the !!
         * check throws a NullPointerException after the event and the forwarded calls have already
         * gone out, and the JSONException handler does not catch it.
         */
        fun trackRatingAdded(
            brandName: String?,
            isEdited: Boolean?,
            rating: Int?,
            averageRating: Float?,
            ratingCount: Int?,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put("brandName", brandName)
                json.put("isEdited", isEdited)
                json.put("rating", rating)
                json.put("averageRating", averageRating)
                json.put("ratingCount", ratingCount)
                track("App_RatingAdded", json, screenName, redirectedFrom, redirectedSection)

                // Analytics 4
                com.callator.analytics4.AnalyticsEvents.ratingAdded(
                    brandName, isEdited, rating, averageRating,
                    ratingCount, screenName, redirectedFrom
                )

                // Analytics 3
                com.callator.analytics3.AppEvents.trackRatingAdded(
                    brandName, isEdited, rating, averageRating,
                    ratingCount, screenName, redirectedFrom
                )

                // Only a new rating (isEdited false) updates the last and first rating fields and
                // adds 1 to userRatingCount. An edit sends only the events, so re-rating a brand
                // does not inflate the count.
                if(!isEdited!!) {
                    // People Properties
                    val json9 = JSONObject()
                    json9.put("lastBrandRated", brandName)
                    json9.put("lastRating", rating)
                    // Each date comes from its own call to DateUtils.utcNowIso. lastRatingDate and
                    // firstRatingDate are therefore two separate readings, not one shared value.
                    json9.put(PROPERTY_LAST_RATING_DATE, DateUtils.utcNowIso())
                    setPeopleProperties(json9)

                    // People set once props
                    val json18 = JSONObject()
                    json18.put("firstBrandRated", brandName)
                    json18.put("firstRating", rating)
                    json18.put(PROPERTY_FIRST_RATING_DATE, DateUtils.utcNowIso())
                    setPeopleOnceProperties(json18)

                    // Record Counters
                    val recordProps = hashMapOf<String?, Int>()
                    recordProps["userRatingCount"] = 1
                    recordCounters(recordProps)
                }
            } catch (e: JSONException) {
                Logger.error("mp-ratingAdded", e.toString())
            }
        }

        /**
         * Sends App_ShortcutClicked with the shortcut type.
         */
        fun trackShortcutClicked(type: String, screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TYPE, type)
                track("App_ShortcutClicked", json, screenName, redirectedFrom, redirectedSection)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_InstallSourceReceived with "app install" as both screen and redirectedFrom.
         * Null utm values drop their keys; the referrer and time strings are stored as given. Only
         * JSONException is caught and logged.
         */
        fun trackInstallSourceReceived(
            referrerUrl: String,
            referrerClickTime: String,
            appInstallTime: String,
            utmSource: String?,
            utmMedium: String?,
            utmCampaign: String?,
            utmTerm: String?,
            utmContent: String?,
            appInstallVersion: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put("referrerUrl", referrerUrl)
                json.put("referrerClickTime", referrerClickTime)
                json.put("appInstallTime", appInstallTime)
                json.put("installVersion", appInstallVersion)
                json.put("utmSource", utmSource)
                json.put("utmMedium", utmMedium)
                json.put("utmCampaign", utmCampaign)
                json.put("utmTerm", utmTerm)
                json.put("utmContent", utmContent)
                track("App_InstallSourceReceived", json, "app install", "app install", redirectedSection)

            } catch (e: JSONException) {
                Logger.error("mp-install-referrer", e.toString())
            }
        }

        /**
         * Sends App_BrandCampaignListViewed. Sorting and filter are included only when non-empty
         * and are not passed on. analytics4 and analytics3 receive only the title, page, count and
         * screen values.
         */
        fun trackBrandCampaignListViewed(
            title: String, page: Int, count: Int,
            sorting: JSONArray, filter: JSONArray, screenName: String, redirectedFrom: String, redirectedSection: String) {
            try {
                val json = JSONObject()
                json.put("title", title)
                json.put("page", page)
                json.put("count", count)
                if (sorting.length() > 0) {
                    json.put(PROPERTY_SORTING, sorting)
                }
                if (filter.length() > 0) {
                    json.put(PROPERTY_FILTER, filter)
                }
                track("App_BrandCampaignListViewed", json, screenName, redirectedFrom, redirectedSection)

                //Analytics 4
                com.callator.analytics4.AnalyticsEvents.brandCampaignListViewed(title, page, count, screenName, redirectedFrom, redirectedSection)

                //Analytics 3
                com.callator.analytics3.AppEvents.trackBrandCampaignList(title, page, count, screenName, redirectedFrom, redirectedSection)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_BrandDetailViewed with the caller's BaseInfo. It then calls analytics4
         * (brandDetailViewed, then viewItem), analytics3, analytics2 and AnalyticsTracker, and
         * updates last-viewed and first-viewed profile fields. Only JSONException is caught and
         * logged, so any other exception from a forwarded call propagates and skips the later
         * calls and the profile writes.
         */
        fun trackBrandDetailViewed(brandName: String?,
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
                                   cashBackValue: Double,
                                   cashbackType: String,
                                   offerSelected: String,
                                   baseInfo: BaseInfo) {
            try {
                val json = JSONObject()
                json.put(PROPERTY_BRAND_NAME, brandName)
                json.put(PROPERTY_BRAND_ID, brandId)
                json.put(PROPERTY_AVERAGE_RATING, averageRating)
                json.put(PROPERTY_RATING_COUNT, ratingCount)
                json.put(PROPERTY_REVIEW_COUNT, reviewCount)
                json.put("categoryId", categoryId)
                json.put("categoryName", categoryName)
                json.put("subCategoryId", subCategoryId)
                json.put("subCategoryName", subCategoryName)
                json.put("businessCategoryId", businessCategoryId)
                json.put("businessCategoryName", businessCategoryName)
                json.put("isBookmarked", isBookmarked)
                json.put("isRated", isRated)
                json.put("userRating", userRating)
                json.put("brandType", brandType)
                json.put(PROPERTY_OUTLET_TYPE, offerSelected)
                json.put(PROPERTY_CASHBACK_TYPE, cashbackType)
                json.put(PROPERTY_CASHBACK_VALUE, cashBackValue)
                trackWithBaseInfo("App_BrandDetailViewed", json, baseInfo)

                // Analytics 4
                val eventTracker = com.callator.analytics4.AnalyticsEvents
                eventTracker.brandDetailViewed(
                    brandName, brandId, brandType, averageRating,
                    ratingCount, reviewCount, categoryId, categoryName,
                    subCategoryId, subCategoryName, businessCategoryId, businessCategoryName,
                    isBookmarked, isRated, userRating, cashBackValue, cashbackType, offerSelected,
                    baseInfo.screenName, baseInfo.redirectedFrom
                )
                eventTracker.viewItem(brandName, brandId, categoryName, businessCategoryName)

                // Analytics 3
                com.callator.analytics3.AppEvents.trackBrandDetail(
                    brandName, brandId, brandType, averageRating,
                    ratingCount, reviewCount, categoryId, categoryName,
                    subCategoryId, subCategoryName, businessCategoryId, businessCategoryName,
                    isBookmarked, isRated, userRating, cashBackValue, cashbackType, offerSelected,
                    baseInfo.screenName, baseInfo.redirectedFrom
                )

                //Analytics 2
                com.callator.analytics2.AnalyticsEvents.trackBrandDetailViewed(
                    brandName, brandId, brandType, averageRating,
                    ratingCount, reviewCount, categoryId, categoryName,
                    subCategoryId, subCategoryName, businessCategoryId, businessCategoryName,
                    isBookmarked, isRated, userRating, cashBackValue, cashbackType, offerSelected,
                    baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection
                )

                //New Analytics Service
                AnalyticsTracker.trackBrandDetailViewed(
                    brandName, brandId, brandType, averageRating,
                    ratingCount, reviewCount, categoryId, categoryName,
                    subCategoryId, subCategoryName, businessCategoryId, businessCategoryName,
                    isBookmarked, isRated, userRating, cashBackValue, cashbackType, offerSelected,
                    baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection
                )
                // People properties
                val jsonPeople = JSONObject()
                // Overwritten on every call, so the profile shows the most recent brand and
                // categories viewed.
                jsonPeople.put(PROPERTY_VIEWED_BRAND_NAME, brandName) // lastBrandViewed
                jsonPeople.put(PROPERTY_VIEWED_BRAND_ID, brandId) // lastBrandViewedId
                jsonPeople.put("lastBusinessCategoryViewed", businessCategoryName)
                jsonPeople.put("lastBusinessCategoryViewedId", businessCategoryId)
                jsonPeople.put("lastCategoryViewed", categoryName)
                jsonPeople.put("lastCategoryViewedId", categoryId)
                jsonPeople.put("lastSubCategoryViewed", subCategoryName)
                jsonPeople.put("lastSubCategoryViewedId", subCategoryId)
                setPeopleProperties(jsonPeople)

                // Set once people properties
                val jsonPeopleOnce = JSONObject()
                // Written with setOnce, so the first brand ever viewed stays on the profile.
                jsonPeopleOnce.put("firstBrandViewed", brandName)
                jsonPeopleOnce.put("firstBrandViewedId", brandId)
                setPeopleOnceProperties(jsonPeopleOnce)

            } catch (e: JSONException) {
                Logger.error("mp-brandDetailViewed", e.toString())
            }
        }

        /**
         * Sends App_Reported with the report type.
         */
        fun trackReported(type: String, screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TYPE, type)
                track("App_Reported", json, screenName, redirectedFrom, redirectedSection)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_ReferralListing with the listing type and count. There is no try block, so any
         * exception reaches the caller.
         */
        fun trackReferralListing(type: String, count: Int, screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            val json = JSONObject()
            json.put(PROPERTY_TYPE, type)
            json.put("count", count)
            track("App_ReferralListing", json, screenName, redirectedFrom, redirectedSection)
        }

        /**
         * Sends App_ButtonClicked with screenStatus under "ctaTitle", then passes it to analytics4
         * and AnalyticsTracker. analytics4 does not receive redirectedSection.
         */
        fun trackButtonClicked(screenStatus: String, screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put(PROPERTY_FEATURE_NAME, screenStatus)
                track("App_ButtonClicked", json, screenName, redirectedFrom, redirectedSection)

                // Analytics 4
                com.callator.analytics4.AnalyticsEvents.buttonClicked( screenStatus, screenName, redirectedFrom)
                AnalyticsTracker.trackButtonClicked(screenStatus, screenName, redirectedFrom, redirectedSection)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_ReviewAdded with the review, rating and points values, and passes every
         * argument to analytics4 and analytics3. isAlreadyLoggedIn and reviewedUserId reach only
         * those two calls, not the App.mixpanel event. Profile and counter updates follow only for
         * non-empty review text.
         */
        fun trackReviewAdded(brandName: String?,
                             brandId: Int?,
                             reviewText: String?,
                             wordCount: Int?,
                             isEdited: Boolean?,
                             reviewCount: Int?,
                             averageRating: Float?,
                             ratingCount: Int?,
                             pointEarned: Int?,
                             screenName: String,
                             currentPoint: Int?,
                             currentLevel: String?,
                             isAlreadyLoggedIn: Boolean,
                             reviewedUserId: Int?,
                             redirectedFrom: String,
                             redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("brandName", brandName)
                json.put(PROPERTY_BRAND_ID, brandId)
                json.put(PROPERTY_REVIEW_TEXT, reviewText)
                json.put("wordCount", wordCount)
                json.put("isEdited", isEdited)
                json.put(PROPERTY_REVIEW_COUNT, reviewCount)
                json.put(PROPERTY_AVERAGE_RATING, averageRating)
                json.put(PROPERTY_RATING_COUNT, ratingCount)
                json.put("pointEarned", pointEarned)
                json.put("currentPoint", currentPoint)
                json.put("currentLevel", currentLevel)
                track("App_ReviewAdded", json, screenName, redirectedFrom, redirectedSection)

                // Analytics 4
                com.callator.analytics4.AnalyticsEvents.reviewAdded(
                    brandName, brandId, reviewText, wordCount, isEdited, reviewCount,
                    averageRating, ratingCount, pointEarned, screenName, currentPoint,
                    currentLevel, isAlreadyLoggedIn, reviewedUserId, redirectedFrom
                )

                // Analytics 3
                com.callator.analytics3.AppEvents.trackReviewAdded(
                    brandName, brandId, reviewText, wordCount, isEdited, reviewCount,
                    averageRating, ratingCount, pointEarned, screenName, currentPoint,
                    currentLevel, isAlreadyLoggedIn, reviewedUserId, redirectedFrom
                )

                // reviewText must be non-null: the !! check throws a NullPointerException after
                // the event was sent, and the JSONException handler does not catch it. An empty
                // text ("") skips every profile and counter step. A text such as "Good food"
                // (length 9) updates them.
                if(reviewText?.length!! > 0) {
                    // People Properties
                    val json12 = JSONObject()
                    json12.put(PROPERTY_USER_REVIEWED_BRAND_NAME, brandName)
                    json12.put(PROPERTY_CURRENT_POINT, currentPoint)
                    json12.put(PROPERTY_CURRENT_LEVEL, currentLevel)
                    // lastReviewDate is overwritten on each qualifying review. firstReviewDate
                    // below uses setOnce and keeps the first.
                    json12.put(PROPERTY_LAST_REVIEW_DATE, DateUtils.utcNowIso())
                    setPeopleProperties(json12)

                    // People set once props
                    val json17 = JSONObject()
                    json17.put(PROPERTY_MEDP_FIRST_REVIEWED_BRAND_NAME, brandName)
                    json17.put(PROPERTY_FIRST_REVIEW_DATE, DateUtils.utcNowIso())
                    setPeopleOnceProperties(json17)

                    // Record Counters
                    val recordProps = hashMapOf<String?, Int>()
                    recordProps["userReviewCount"] = 1
                    recordCounters(recordProps)
                }
            } catch (e: JSONException) {
                Logger.error("mp-reviewAdded", e.toString())
            }
        }

        /**
         * Sends App_CoachmarkViewed with only the common properties. There is no try block.
         */
        fun trackCoachmarkViewed(screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            track("App_CoachmarkViewed", JSONObject(), screenName, redirectedFrom, redirectedSection)
        }

        /**
         * Sends the same App_ReviewAdded event as trackReviewAdded but without points or level. It
         * does not call analytics4 or analytics3, and on non-empty text it updates only brand and
         * date fields. The same non-null reviewText rule applies to the check below.
         */
        fun trackReviewAddedSimple(brandName: String?,
                                   brandId: Int?,
                                   reviewText: String?,
                                   wordCount: Int?,
                                   isEdited: Boolean?,
                                   reviewCount: Int?,
                                   averageRating: Float?,
                                   ratingCount: Int?,
                                   screenName: String,
                                   isAlreadyLoggedIn: Boolean,
                                   reviewedUserId: Int?,
                                   redirectedFrom: String,
                                   redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("brandName", brandName)
                json.put(PROPERTY_BRAND_ID, brandId)
                json.put(PROPERTY_REVIEW_TEXT, reviewText)
                json.put("wordCount", wordCount)
                json.put("isEdited", isEdited)
                json.put(PROPERTY_REVIEW_COUNT, reviewCount)
                json.put(PROPERTY_AVERAGE_RATING, averageRating)
                json.put(PROPERTY_RATING_COUNT, ratingCount)
                track("App_ReviewAdded", json, screenName, redirectedFrom, redirectedSection)

                if(reviewText?.length!! > 0) {
                    // People Properties
                    val json9 = JSONObject()
                    json9.put(PROPERTY_USER_REVIEWED_BRAND_NAME, brandName)
                    json9.put(PROPERTY_LAST_REVIEW_DATE, DateUtils.utcNowIso())
                    setPeopleProperties(json9)

                    // People set once props
                    val json12 = JSONObject()
                    json12.put(PROPERTY_MEDP_FIRST_REVIEWED_BRAND_NAME, brandName)
                    json12.put(PROPERTY_FIRST_REVIEW_DATE, DateUtils.utcNowIso())
                    setPeopleOnceProperties(json12)

                    // Record Counters
                    val recordProps = hashMapOf<String?,Int>()
                    recordProps["userReviewCount"] = 1
                    recordCounters(recordProps)
                }
            } catch (e: JSONException) {
                Logger.error("mp-reviewAdded", e.toString())
            }
        }

        /**
         * Sends App_CommentAdded carrying both the comment and the review it belongs to. It then
         * overwrites the last commented brand, sets the first commented brand once, and adds 1 to
         * the commentCount counter on every call, whatever commentText holds.
         */
        fun trackCommentAdded(brandName: String?,
                              brandId: Int?,
                              wordCount: Int?,
                              commentCount: Int?,
                              helpfulCount: Int?,
                              ratingCount: Int?,
                              averageRating: Float?,
                              commentId: Int?,
                              commentText: String?,
                              reviewText: String?,
                              reviewId: Int?,
                              screenName: String,
                              redirectedFrom: String,
                              redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("brandName", brandName)
                json.put(PROPERTY_BRAND_ID, brandId)
                json.put(PROPERTY_REVIEW_TEXT, reviewText)
                json.put("wordCount", wordCount)
                json.put("commentCount", commentCount)
                json.put("reviewHelpfulCount", helpfulCount)
                json.put(PROPERTY_AVERAGE_RATING, averageRating)
                json.put(PROPERTY_RATING_COUNT, ratingCount)
                json.put(PROPERTY_COMMENT_ID, commentId)
                json.put(PROPERTY_REVIEW_ID, reviewId)
                json.put(PROPERTY_COMMENT_TEXT, commentText)
                track("App_CommentAdded", json, screenName, redirectedFrom, redirectedSection)

                // People Properties
                val json12 = JSONObject()
                json12.put(PROPERTY_COMMENTED_BRAND_NAME, brandName)
                setPeopleProperties(json12)

                // People set once props
                val json14 = JSONObject()
                json14.put(PROPERTY_FIRST_COMMENTED_BRAND_NAME, brandName)
                setPeopleOnceProperties(json14)

                // Record Counters
                val recordProps = hashMapOf<String?, Int>()
                recordProps[PROPERTY_COMMENT_COUNT] = 1
                recordCounters(recordProps)
            } catch (e: JSONException) {
                Logger.error("mp-commentAdded", e.toString())
            }
        }

        /**
         * Sends App_ReviewViewed with review and brand values. Only JSONException is caught and
         * logged.
         */
        fun trackReviewViewed(helpfulCount: Int?,
                              commentCount: Int?,
                              type: String?,
                              averageRating: Float?,
                              brandName: String?,
                              brandId: Int?,
                              reviewedUserId: Int?,
                              reviewedUserName: String?,
                              reviewRating: Float?,
                              screenName: String,
                              isAlreadyLoggedIn: Boolean?,
                              wordCount: Int,
                              redirectedFrom: String,
                              redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put(PROPERTY_REVIEW_COUNT_HELPFUL, helpfulCount)
                json.put(PROPERTY_COMMENT_COUNT, commentCount)
                json.put("type", type)
                json.put(PROPERTY_AVERAGE_RATING, averageRating)
                json.put(PROPERTY_BRAND_NAME, brandName)
                json.put(PROPERTY_BRAND_ID, brandId)
                json.put(PROPERTY_REVIEWED_USER_ID, reviewedUserId)
                json.put(PROPERTY_REVIEWED_USER_NAME, reviewedUserName)
                json.put(PROPERTY_REVIEW_RATING, reviewRating)
                track("App_ReviewViewed", json, screenName, redirectedFrom, redirectedSection)

            } catch (e: JSONException) {
                Logger.error("mp-reviewViewed", e.toString())
            }
        }

        /**
         * Same identity choice as updateUserIdentity, with one extra step in between. The order is
         * identify, then registerDeviceToken, then updateUserProfile, so the token and the profile
         * fields are written to the id just set.
         */
        fun refreshUserIdentity() {
            val mixpanel = App.mixpanel
            if (!DebugUtils.isDebugBackend()) {
                mixpanel.identify(CoordinateFormatter.intToString(User.getUserProfile().id))
                mixpanel.people.identify(CoordinateFormatter.intToString(User.getUserProfile().id))
            } else {
                mixpanel.identify("demo-debug-tester")
                mixpanel.people.identify("demo-debug-tester")
            }
            registerDeviceToken()
            updateUserProfile()
        }

        /**
         * Stores App.versionName on the profile under currentAppVersion, for logged-in users only.
         */
        fun trackCurrentAppVersion() {
            try {
                if (AppSettings.isLoggedIn) {
                    val json = JSONObject()
                    json.put(PROPERTY_MEDP_LAST_VERSION, App.versionName)
                    setPeopleProperties(json)
                }
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Writes a debug log line, sends App_ScreenViewed with the caller's BaseInfo, passes the
         * screen values to AnalyticsTracker, and overwrites the last screen fields on the profile.
         * Every exception is rethrown.
         */
        fun trackScreenViewed(baseInfo: BaseInfo, activityName: String, methodName: String) {
            try {
                // The line reads as "|from -> to|:|fromTitle -> toTitle|:|fromSection -> section
                // |~©~| activity | method |". Example: redirectedFrom "home" and screenName
                // "brand" start with "|home -> brand". Null values appear as "null" through string
                // concatenation.
                Logger.debug(
                    "lifecycle-screenViewed",
                    "|" + baseInfo.redirectedFrom + " -> " + baseInfo.screenName +
                            "|:|" + baseInfo.redirectedScreenTitle + " -> " + baseInfo.screenTitle +
                            "|:|" + baseInfo.redirectedSection + " -> " + baseInfo.section +
                            " |~©~| " + activityName + " | " + methodName + " |"
                )
                trackWithBaseInfo("App_ScreenViewed", JSONObject(), baseInfo)

                AnalyticsTracker.trackScreenViewed(
                    baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection
                )

                val json9 = JSONObject()
                json9.put("lastScreenViewDate", DateUtils.utcNowIso())
                json9.put("lastScreenViewed", baseInfo.screenName)
                setPeopleProperties(json9)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Stores "android" as currentDeviceType on the profile, for logged-in users only.
         */
        fun trackDeviceType() {
            try {
                if (AppSettings.isLoggedIn) {
                    val json = JSONObject()
                    json.put("currentDeviceType", "android")
                    setPeopleProperties(json)
                }
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Sends App_Searched, passes keyword, result count and placeholder to analytics4,
         * analytics3 and AnalyticsTracker, and adds 1 to searchCount. Only JSONException is caught
         * and logged, so another exception from a forwarded call skips the counter.
         */
        fun trackSearched(keyword: String?,
                          searchResultCount: Int?,
                          placeholder: String?,
                          screenName: String,
                          redirectedFrom: String,
                          redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put("keyword", keyword)
                json.put("searchResultCount", searchResultCount)
                json.put("placeholder", placeholder)
                track("App_Searched", json, screenName, redirectedFrom, redirectedSection)

                // Analytics 4
                com.callator.analytics4.AnalyticsEvents.searched(keyword, searchResultCount, placeholder, screenName, redirectedFrom)

                // Analytics 3
                com.callator.analytics3.AppEvents.trackSearch(
                    keyword, searchResultCount, placeholder, screenName, redirectedFrom)

                // New Analytics
                AnalyticsTracker.trackSearched(
                    keyword, searchResultCount, placeholder, screenName, redirectedFrom)

                // Record Counters
                val recordProps = hashMapOf<String?, Int>()
                recordProps["searchCount"] = 1
                recordCounters(recordProps)
            } catch (e: JSONException) {
                Logger.error("mp-searched", e.toString())
            }
        }

        /**
         * Declares JSONException for Java callers because there is no try block. The event is sent
         * with "deeplink" as both screen and redirectedFrom, while AnalyticsTracker receives the
         * raw queryParam map rather than the renamed keys.
         */
        @Throws(JSONException::class)
        fun trackDeeplinkReceived(
            url: String,
            queryParam: Map<String, String>,
            linkShareSource: String,
            urlRedirection: String,
            source: String,
            redirectedSection: String = "none"
        ) {
            val json = JSONObject().apply {
                put("url", url)
                put("urlRedirection", urlRedirection)
                put("linkShareSource", linkShareSource)

                // Query keys are renamed through EventKeys.toLowerCamelCase. When two keys map to the same
                // name, the later entry wins because put replaces. A mapped key can also replace
                // url, urlRedirection or linkShareSource, which are set above.
                queryParam.entries.forEach {
                    put(EventKeys.toLowerCamelCase(it.key), it.value)
                }

                // source is put after the query entries, so it always replaces a query parameter
                // whose renamed key is "source".
                put("source", source)
            }
            track("App_DeeplinkReceive", json, "deeplink", "deeplink", redirectedSection)
            AnalyticsTracker.trackDeeplinkReceived(url , queryParam, linkShareSource, urlRedirection,source ,redirectedSection)
        }

        /**
         * Sends App_Shared, passes the share to analytics4, analytics3 and AnalyticsTracker,
         * records the last and first share dates, and adds 1 to sharedCount. The brand and
         * campaign defaults of "none" act as markers for absent values. Only the first six values
         * reach the other trackers.
         */
        fun trackShared(
            socialSite: String,
            source: String,
            url: String,
            message: String,
            screenName: String,
            redirectedFrom: String,
            brandId: Int = 0,
            brandName: String = "none",
            redirectedSection: String = "none",
            brandCampaignId: Int = 0,
            brandCampaignName: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TYPE, socialSite)
                // An empty source leaves the key out instead of sending an empty string.
                if (source.isNotEmpty()) {
                    json.put("source", source)
                }
                json.put("url", url)
                json.put(PROPERTY_MESSAGE, message)
                // Brand keys go in only when a brand name other than "none" is passed. Example:
                // brandId 42 with the default brandName sends neither brand key. The campaign
                // check below works the same way.
                if (brandName != "none") {
                    json.put(PROPERTY_BRAND_ID, brandId)
                    json.put(PROPERTY_BRAND_NAME, brandName)
                }
                if (brandCampaignName != "none") {
                    json.put(PROPERTY_BRAND_CAMPAIGN_ID, brandCampaignId)
                    json.put("brandCampaignName", brandCampaignName)
                }
                track("App_Shared", json, screenName, redirectedFrom, redirectedSection)
                com.callator.analytics4.AnalyticsEvents.shared(socialSite, source, url, message, screenName, redirectedFrom)

                // Analytics
                com.callator.analytics3.AppEvents.trackShare(socialSite, source, url, message, screenName, redirectedFrom)
                AnalyticsTracker.trackShared(socialSite, source, url, message, screenName, redirectedFrom)

                // People properties
                val json4 = JSONObject()
                json4.put("lastSharedDate", DateUtils.utcNowIso())
                setPeopleProperties(json4)

                val json6 = JSONObject()
                json6.put("firstSharedDate", DateUtils.utcNowIso())
                setPeopleOnceProperties(json6)

                // Record Counters
                val recordProps = hashMapOf<String?, Int>()
                recordProps[PROPERTY_SHARED_COUNT] = 1
                recordCounters(recordProps)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Stores DeviceInfo.getBrand() on the profile as deviceBrand, for logged-in users only.
         */
        fun trackDeviceBrand() {
            try {
                if (AppSettings.isLoggedIn) {
                    val json = JSONObject()
                    json.put("deviceBrand", DeviceInfo.getBrand())
                    setPeopleProperties(json)
                }
            } catch (e: Throwable) {
                throw e
            }
        }
        /**
         * Sends App_Error with message, code and type, then passes them to analytics4 and
         * analytics3. Every exception is rethrown.
         */
        fun trackError(
            message: String,
            errorCode: Int,
            type: String,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put(PROPERTY_MESSAGE, message)
                json.put("errorCode", errorCode)
                json.put(PROPERTY_TYPE, type)
                track("App_Error", json, screenName, redirectedFrom, redirectedSection)
                com.callator.analytics4.AnalyticsEvents.logError(message, errorCode, type, screenName, redirectedFrom)

                // Analytics 3
                com.callator.analytics3.AppEvents.trackError(message, errorCode, type, screenName, redirectedFrom)
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_SignUpSuccess with type "login" and the user's details from User.user, then
         * calls the login methods of analytics4, analytics3, analytics2 and AnalyticsTracker. It
         * then writes login dates and the three optional AppSettings values to the profile and
         * adds 1 to loginCount. App_SignUpSuccess is also sent by trackSignUpRegister, and only
         * the type value tells a login from a registration.
         */
        fun trackSignUpLogin(screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TYPE, "login")
                json.put("userName", User.user.handle)
                json.put("email", User.user.email)
                json.put("name", User.user.name)
                json.put("phone", User.user.mobileNumber)
                json.put(PROPERTY_PUSH_DEVICE_TOKEN, AppSettings.token)
                json.put("socialMediaId", User.user.socialMediaId)
                json.put("socialMediaType", User.user.socialMediaType)
                track("App_SignUpSuccess", json, screenName, redirectedFrom, redirectedSection)

                // Analytics 4
                com.callator.analytics4.AnalyticsEvents.loginSuccess(screenName, redirectedFrom)

                // Analytics 3
                com.callator.analytics3.AppEvents.trackLoginSuccess(screenName, redirectedFrom)

                // Analytics 2
                com.callator.analytics2.AnalyticsEvents.trackLoginSuccess(screenName, redirectedFrom)
                AnalyticsTracker.trackSignUpLogin(screenName, redirectedFrom)

                // People
                val json9 = JSONObject()
                json9.put(PROPERTY_LAST_LOGIN_DATE, DateUtils.utcNowIso()) // lastLoginDate
                // Each of the three AppSettings values is added only when non-empty. set touches
                // only the keys present, so an empty value leaves the profile's earlier value in
                // place.
                if (AppSettings.refreshToken.isNotEmpty()) {
                    json9.put("lastDownloadSource", AppSettings.refreshToken)
                }
                if (AppSettings.sessionId.isNotEmpty()) {
                    json9.put("lastDownloadMedium", AppSettings.sessionId)
                }
                if (AppSettings.deviceAlias.isNotEmpty()) {
                    json9.put("lastDownloadCampaign", AppSettings.deviceAlias)
                }
                setPeopleProperties(json9)

                val json11 = JSONObject()
                // firstLoginDate and signupSource use setOnce, so they keep the values from the
                // first login on this profile.
                json11.put("firstLoginDate", DateUtils.utcNowIso())
                json11.put(PROPERTY_SIGNUP_SOURCE, "app")
                setPeopleOnceProperties(json11)


                // Record Counters
                val recordProps = hashMapOf<String?, Int>()
                recordProps[PROPERTY_LOGIN_COUNT] = 1
                recordCounters(recordProps)

                //New Login
                AccountHelper.clearAuthTokens()
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Sends App_FollowToggle, then updates dates and counters according to the direction. type
         * "user" adds the followed user name, type "brand" adds brand id and name, and any other
         * type adds neither.
         */
        fun trackFollowToggle(
            isFollow: Boolean?,
            followedUserName: String?,
            type: String,
            brandId: Int?,
            brandName: String?,
            screenName: String,
            redirectedFrom: String,
            redirectedSection: String = "none"
        ) {
            try {
                val json = JSONObject()
                json.put("isFollowing", isFollow)
                json.put(PROPERTY_TYPE, type)
                if (type == "user") {
                    json.put(PROPERTY_FOLLOWED_USER_NAME, followedUserName)
                } else if (type == "brand") {
                    json.put(PROPERTY_BRAND_ID, brandId)
                    json.put(PROPERTY_BRAND_NAME, brandName)
                }

                track("App_FollowToggle", json, screenName, redirectedFrom, redirectedSection)

                // isFollow must be non-null: the !! check throws a NullPointerException after the
                // event was sent, and the JSONException handler does not catch it. A follow adds 1
                // to followCount and currentFollowing. An unfollow adds 1 to unfollowCount and
                // subtracts 1 from currentFollowing.
                if (isFollow!!) {
                    val json3 = JSONObject()
                    json3.put(PROPERTY_LAST_FOLLOW_DATE, DateUtils.utcNowIso())
                    if (type == "brand") {
                        // Only brand follows record lastFollowedBrandName; user follows update
                        // just the date.
                        json3.put("lastFollowedBrandName", brandName)
                    }
                    setPeopleProperties(json3)

                    val json5 = JSONObject()
                    json5.put(PROPERTY_FIRST_FOLLOW_DATE, DateUtils.utcNowIso())
                    setPeopleOnceProperties(json5)

                    val recordProps = hashMapOf<String?, Int>()
                    recordProps[PROPERTY_FOLLOW_COUNT] = 1
                    recordProps[PROPERTY_FOLLOWING_COUNT] = 1
                    recordCounters(recordProps)
                } else {
                    val json3 = JSONObject()
                    json3.put(PROPERTY_LAST_UNFOLLOW_DATE, DateUtils.utcNowIso())
                    setPeopleProperties(json3)

                    val json5 = JSONObject()
                    json5.put(PROPERTY_FIRST_UNFOLLOW_DATE, DateUtils.utcNowIso())
                    setPeopleOnceProperties(json5)

                    val recordProps = hashMapOf<String?, Int>()
                    recordProps[PROPERTY_FOLLOWING_COUNT] = -1
                    recordProps[PROPERTY_UNFOLLOW_COUNT] = 1
                    recordCounters(recordProps)
                }
            } catch (e: JSONException) {
                Logger.error("mp-followToggle", e.toString())
            }
        }

        /**
         * Sends App_SignUpSuccess with type "register" and the same user details as
         * trackSignUpLogin. It calls the sign-up methods of analytics4, analytics3, analytics2 and
         * AnalyticsTracker, and then writes profile fields. Unlike the login path, no counter
         * changes and no lastLoginDate is set. AccountHelper.clearAuthTokens again runs last and
         * is skipped if any earlier step throws.
         */
        fun trackSignUpRegister(screenName: String, redirectedFrom: String, redirectedSection: String = "none") {
            try {
                val json = JSONObject()
                json.put(PROPERTY_TYPE, "register")
                json.put("userName", User.user.handle)
                json.put("email", User.user.email)
                json.put("name", User.user.name)
                json.put("phone", User.user.mobileNumber)
                json.put(PROPERTY_PUSH_DEVICE_TOKEN, AppSettings.token)
                json.put("socialMediaId", User.user.socialMediaId)
                json.put("socialMediaType", User.user.socialMediaType)
                track("App_SignUpSuccess", json, screenName, redirectedFrom, redirectedSection)

                // Analytics 4
                com.callator.analytics4.AnalyticsEvents.signUpSuccess(screenName, redirectedFrom)

                // Analytics 3
                com.callator.analytics3.AppEvents.trackRegistration(screenName, redirectedFrom)

                //Analytics 2
                com.callator.analytics2.AnalyticsEvents.trackSignUpSuccess(screenName, redirectedFrom, redirectedSection)
                AnalyticsTracker.trackSignUpRegister(screenName, redirectedFrom, redirectedSection)

                //People Properties
                val json9 = JSONObject()
                if (AppSettings.refreshToken.isNotEmpty()) {
                    json9.put("lastDownloadSource", AppSettings.refreshToken)
                }
                if (AppSettings.sessionId.isNotEmpty()) {
                    json9.put("lastDownloadMedium", AppSettings.sessionId)
                }
                if (AppSettings.deviceAlias.isNotEmpty()) {
                    json9.put("lastDownloadCampaign", AppSettings.deviceAlias)
                }
                setPeopleProperties(json9)

                // Set once at registration: creation time, platform "app", and the three
                // AppSettings values when they are non-empty. The matching last* keys above are
                // overwritten instead, so the first and latest values can differ after later
                // sign-ins.
                val json10 = JSONObject()
                json10.put(PROPERTY_ACCOUNT_CREATED_ON, DateUtils.utcNowIso())
                json10.put(PROPERTY_FIRST_PLATFORM_TYPE, "app")
                if (AppSettings.refreshToken.isNotEmpty()) {
                    json10.put(PROPERTY_DOWNLOAD_SOURCE, AppSettings.refreshToken)
                }
                if (AppSettings.sessionId.isNotEmpty()) {
                    json10.put(PROPERTY_DOWNLOAD_MEDIUM, AppSettings.sessionId)
                }
                if (AppSettings.deviceAlias.isNotEmpty()) {
                    json10.put(PROPERTY_DOWNLOAD_CAMPAIGN, AppSettings.deviceAlias)
                }
                setPeopleOnceProperties(json10)


                //New Signup
                AccountHelper.clearAuthTokens()
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Stores whether DeviceInfo reports Google Play services available for this context, for
         * logged-in users only.
         */
        fun trackGooglePlayService(ctx: Context) {
            try {
                if (AppSettings.isLoggedIn) {
                    val json = JSONObject()
                    json.put("hasGooglePlayService", DeviceInfo.isGooglePlayServicesAvailable(ctx))
                    setPeopleProperties(json)
                }
            } catch (e: Throwable) {
                throw e
            }
        }

        /**
         * Adds each map value to the profile property of the same name. Negative values subtract,
         * as in the -1 steps used for currentFollowing and currentHelpfulCount. A property that
         * does not exist yet starts from the increment.
         */
        private fun recordCounters(recordProps: Map<String?, Int>) {
            App.mixpanel.people.increment(recordProps)
        }

        /**
         * Overwrites each key in the object on the current profile and leaves keys not in the
         * object untouched.
         */
        private fun setPeopleProperties(json: JSONObject) {
            App.mixpanel.people.set(json)
        }

        /**
         * Writes each key only if the profile does not have it yet, which is why the first* fields
         * keep their earliest value.
         */
        private fun setPeopleOnceProperties(json: JSONObject) {
            App.mixpanel.people.setOnce(json)
        }

        // Adds the app, screen, user and location properties sent with every event
        private fun addCommonProperties(
            json: JSONObject,
            screenName: String?,
            redirectedFrom: String?,
            redirectedSection: String?,
            baseInfo: BaseInfo
        ): JSONObject {
            // Adds keys to the caller's object and returns that same object. A JSONException stops
            // the remaining puts silently, and the partly filled object is still returned and
            // sent.
            try {
                json.put("appDeviceType", "android")
                json.put("appOperatingSystem", com.callator.device.DeviceInfo.osVersion)
                json.put("appVersion", App.versionName)
                json.put("appVersionCode", App.versionCode)
                json.put("eventTimeStamp", DateUtils.utcNowIso())
                // Another user's profile is reported as the profile screen
                if (screenName == "other profile") {
                    json.put("screenName", "profile")
                } else {
                    json.put("screenName", screenName)
                }
                // Applies the same "other profile" to "profile" rewrite to the previous screen.
                if (redirectedFrom == "other profile") {
                    json.put("redirectedFrom", "profile")
                } else {
                    json.put("redirectedFrom", redirectedFrom)
                }
                // section and redirectedScreenTitle come only from baseInfo. The redirectedSection
                // parameter is passed separately, so for track these values come from a newly
                // built BaseInfo and not from the caller.
                json.put("section", baseInfo.section)
                json.put("redirectedSection", redirectedSection)
                json.put("redirectedScreenTitle", baseInfo.redirectedScreenTitle)
                // User fields are added only for logged-in users. A null city or location adds
                // none of its fields, a city id of -1 is left out, and a null city or location
                // name is skipped.
                if (AppSettings.isLoggedIn) {
                    if (User.getUserProfile().city != null) {
                        if (User.getUserProfile().city.id != -1) {
                            json.put("cityId", User.getUserProfile().city.id)
                        }
                        if (User.getUserProfile().city.name != null) {
                            json.put("cityName", User.getUserProfile().city.name)
                        }
                    }
                    if (User.getUserProfile().location != null) {
                        if (User.getUserProfile().location.name != null) {
                            json.put("locationName", User.getUserProfile().location.name)
                        }
                        json.put("locationId", User.getUserProfile().location.id)
                    }
                    // The later put replaces the earlier one. userId ends up as the numeric id, or
                    // "demo-debug-tester" on the debug backend, matching the profile identity.
                    json.put("userId", User.getUserProfile().id)
                    if (!DebugUtils.isDebugBackend()) {
                        json.put("userId", User.getUserProfile().id)
                    } else {
                        json.put("userId", "demo-debug-tester")
                    }
                    json.put("email", User.getUserProfile().email)
                }
                // Location has three outcomes. With permission and GPS on, the values of
                // AppSettings.initialScale and AppSettings.zoomScale are formatted as latitude and
                // longitude and isLocationOn is true. Otherwise, a logged-in user gets the profile
                // location's coordinates, or 0.0 and 0.0 when there is no profile location, with
                // isLocationOn false. A logged-out user without GPS gets no location keys.
                if (LocationUtils.hasLocationPermission() && LocationUtils.isGpsEnabled()) {
                    val latitude = CoordinateFormatter.floatToString(AppSettings.initialScale)
                    val longitude = CoordinateFormatter.floatToString(AppSettings.zoomScale)
                    json.put("latitude", latitude)
                    json.put("longitude", longitude)
                    json.put("isLocationOn", true)
                } else if (AppSettings.isLoggedIn) {
                    if (User.getUserProfile().location == null) {
                        // These are numbers, while the other branches store coordinates as
                        // formatted strings, so the same key can carry either type.
                        json.put("latitude", 0.0)
                        json.put("longitude", 0.0)
                        json.put("isLocationOn", false)
                    } else {
                        val latitude = CoordinateFormatter.doubleObjectToString(User.getUserProfile().location.latitude)
                        val longitude = CoordinateFormatter.doubleObjectToString(User.getUserProfile().location.longitude)
                        json.put("latitude", latitude)
                        json.put("longitude", longitude)
                        json.put("isLocationOn", false)
                    }
                }
            } catch (e: JSONException) {
            }
            return json
        }

        /**
         * Used by the events that carry their own screen context; the caller's BaseInfo supplies
         * section and redirectedScreenTitle.
         */
        private fun trackWithBaseInfo(eventName: String, json: JSONObject, baseInfo: BaseInfo) {
            App.mixpanel.track(
                eventName,
                addCommonProperties(json, baseInfo.screenName, baseInfo.redirectedFrom, baseInfo.redirectedSection, baseInfo)
            )
        }

        /**
         * Builds a new BaseInfo for each event, so section and redirectedScreenTitle always come
         * from its defaults. Callers that need those values set use trackWithBaseInfo.
         */
        private fun track(eventName: String, json: JSONObject, screenName: String, redirectedFrom: String, redirectedSection: String) {
            App.mixpanel.track(eventName, addCommonProperties(json, screenName, redirectedFrom, redirectedSection, BaseInfo()))
        }
    }
}
