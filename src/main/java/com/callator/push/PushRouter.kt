/*
 * Turns an incoming push's data into navigation. handlePush matches PushModel.type against fixed
 * strings and, for each match, opens a profile, brand, category, list, web view, video or review
 * screen through AppNavigator, or reports a bottom-tab name to AnalyticsTracker. Ids arrive as
 * strings and go through CoordinateFormatter.stringToInt, and several web-view URLs are read from
 * the JSON stored in AppSettings.appSettings. Each matched branch also writes
 * AppSettings.isBannerDismissed, which is shared with whatever reads that setting. A type that
 * matches no branch, including null, falls through the when without navigating or touching the
 * flag.
 */
package com.callator.push

import android.content.Context
import com.callator.data.model.BaseInfo
import com.callator.data.model.category.Category
import com.callator.data.model.user.User
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.storage.settings.AppSettings
import com.callator.base.fragment.BaseActivity
import com.callator.util.AnalyticsTracker
import com.callator.util.AppNavigator
import com.callator.util.CoordinateFormatter

/**
 * Routes on pushModel.type alone. Most branches set AppSettings.isBannerDismissed after navigating.
 */
object PushRouter {

    /** Opens the screen that the push's type points to. */
    fun handlePush(screenName: String, context: Context, pushModel: PushModel) {
        // Shared screen info for most branches: only the second field carries the calling screen's
        // name, and every other field is "none".
        val baseInfo = BaseInfo("none", screenName, "none", "none", "none", "none")
        when (pushModel.type) {
            "user", "other_profile" -> {
                // Unlike most branches, this one sets the flag before navigating.
                AppSettings.isBannerDismissed = true
                // Built on both paths but used only for another user's profile, and it carries
                // nothing but the handle.
                val reviewUser = ReviewUser().apply {
                    handle = pushModel.handle
                }
                // Comparing against the signed-in user's handle picks the screen: an equal handle
                // opens the own profile, and any other handle opens the other-profile screen.
                if (pushModel.handle == User.user.handle) {
                    // Open my profile
                    AppNavigator.openMyProfileFromPush(context, screenName)
                } else {
                    AppNavigator.openOtherProfileFromPush(context, reviewUser, screenName)
                }
            }
            "general" -> {
                // A general push opens nothing, and it is one of only two branches that set the
                // flag to false; the other is education_video.
                AppSettings.isBannerDismissed = false
            }
            "brand" -> {
                // id must be non-null or !! throws NullPointerException; the outlet branch makes
                // the identical call, so both types land on the same brand detail screen.
                AppNavigator.openBrandDetailWithQuery(context, CoordinateFormatter.stringToInt(pushModel.id!!), pushModel.slug, pushModel.queryParam, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "category" -> {
                val category = Category().apply {
                    // id.toString() turns a null id into the text "null" rather than throwing, so
                    // stringToInt receives that string; sub_category, write_review, collection and
                    // review do the same.
                    id = CoordinateFormatter.stringToInt(pushModel.id.toString())
                    slug = pushModel.slug
                }
                AppNavigator.openCategoryDetailFromPush(context, category, ArrayList(), baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "outlet" -> {
                AppNavigator.openBrandDetailWithQuery(context, CoordinateFormatter.stringToInt(pushModel.id!!), pushModel.slug, pushModel.queryParam, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "search" -> {
                // search, wall and wallet only pass a tab name with the screen name to
                // AnalyticsTracker; none of them calls AppNavigator.
                AnalyticsTracker.openBottomTabFromPush(screenName, "search")
                AppSettings.isBannerDismissed = true
            }
            "wall" -> {
                AnalyticsTracker.openBottomTabFromPush(screenName, "wall")
                AppSettings.isBannerDismissed = true
            }
            "wallet" -> {
                AnalyticsTracker.openBottomTabFromPush(screenName, "wallet")
                AppSettings.isBannerDismissed = true
            }
            "webview" -> {
                // A webview push sets the flag but opens nothing.
                AppSettings.isBannerDismissed = true
            }
            "url" -> {
                // Requires context to be a BaseActivity, or the cast throws ClassCastException; a
                // null url is passed on as the text "null".
                AppNavigator.openGeneralWebView(context, "Cashbee", pushModel.url.toString(), (context as BaseActivity<*>).baseInfo.screenName)
                AppSettings.isBannerDismissed = true
            }
            "brands" -> {
                AppNavigator.openSeeAllBrandsBySlug(context, pushModel.slug, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "campaigns" -> {
                AppNavigator.openSeeAllBrandCampaignsBySlug(context, pushModel.slug, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "special_brands" -> {
                AppNavigator.openSeeAllSpecialBrandsBySlug(context, pushModel.slug, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "topup" -> {
                // Throws NullPointerException if the stored settings parse to null or topupUrl is
                // null; the three cashback branches below follow the same rule for their own URL
                // fields.
                AppNavigator.openNoToolbarWebViewWithUrl(context, CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.topupUrl!!, screenName)
                AppSettings.isBannerDismissed = true
            }
            "sub_category" -> {
                val category = Category().apply {
                    id = CoordinateFormatter.stringToInt(pushModel.id.toString())
                    slug = pushModel.slug
                }
                AppNavigator.openSubCategoryDetailFromPush(context, category, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "education_video" -> {
                val appConfig = CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)
                // The ?. calls plus toString mean a missing config or field is passed on as the
                // text "null" rather than throwing.
                AppNavigator.openVideoPlayer(context, appConfig?.educationVideoUrl.toString(), appConfig?.educationVideoTitle.toString(), screenName)
                AppSettings.isBannerDismissed = false
            }
            "spin_the_wheel" -> {
                // Unlike topup, a missing config or spinTheWheelUrl just skips opening the page,
                // yet the flag below is still set; when the URL exists, context must be a
                // BaseActivity.
                CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.spinTheWheelUrl?.let {
                    AppNavigator.openGeneralWebView(context, "Spin & Win", it, (context as BaseActivity<*>).baseInfo.screenName)
                }
                AppSettings.isBannerDismissed = true
            }
            "write_review" -> {
                // slug!! throws if slug is null, whereas the review branch uses slug.toString()
                // and so passes a null slug on as "null".
                AppNavigator.openWriteReviewFromPush(context, CoordinateFormatter.stringToInt(pushModel.id.toString()), pushModel.slug!!, false, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "collection" -> {
                AppNavigator.openCollectionBySlug(context, CoordinateFormatter.stringToInt(pushModel.id.toString()), pushModel.slug!!, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "review" -> {
                AppNavigator.openReviewCommentsFromPush(context, CoordinateFormatter.stringToInt(pushModel.id.toString()), pushModel.slug.toString(), false, baseInfo)
                AppSettings.isBannerDismissed = true
            }
            "cashback_pending" -> {
                AppNavigator.openNoToolbarWebViewWithUrl(context, CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.cashbackPendingUrl!!, screenName)
                AppSettings.isBannerDismissed = true
            }
            "cashback_history" -> {
                AppNavigator.openNoToolbarWebViewWithUrl(context, CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.cashbackHistoryUrl!!, screenName)
                AppSettings.isBannerDismissed = true
            }
            "cashback_account_details" -> {
                AppNavigator.openNoToolbarWebViewWithUrl(context, CoordinateFormatter.jsonToAppSettings(AppSettings.appSettings)?.cashbackAccountDetailsUrl!!, screenName)
                AppSettings.isBannerDismissed = true
            }
            "invite" -> {
                // Builds a fresh BaseInfo with the same values as baseInfo above.
                AppNavigator.openInviteRewardForResult(context, BaseInfo("none", screenName, "none", "none", "none", "none"))
                AppSettings.isBannerDismissed = true
            }
        }
    }

}
