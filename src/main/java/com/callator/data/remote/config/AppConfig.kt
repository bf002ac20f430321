/*
 * Remote app settings parsed by Gson from a JSON object: review and comment length limits, an
 * update mode, display strings, device lists and many web and API URLs. Every property is nullable
 * and gets a built-in default through the no-argument constructor. Gson calls that constructor
 * before filling fields, so a key missing from the server reply keeps its default, while a key
 * sent as JSON null replaces the default with null. The companion's private constants are the JSON
 * key names, and the property names never reach the wire.
 */
package com.callator.data.remote.config

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse
import util.constants.devices.PUSH_GUIDE_DEVICES
import util.constants.devices.WEBVIEW_DEBUGGABLE_DEVICES

/**
 * Parameter order matters because the no-argument constructor passes its defaults by position. A
 * new property must get its default at the same index, or later values of the same type shift onto
 * the wrong fields; a type mismatch stops compilation instead. For example, the first three
 * defaults, 5, 80 and 120, land in reviewImageUploadCount, reviewMinCharacterLimit and
 * reviewMaxCharacterLimit. The defaults that contain {name} and {slug} tokens are kept as literal
 * text, and nothing in this class fills them in.
 */
class AppConfig (

    @SerializedName(KEY_REVIEW_IMAGE_COUNT)
    val reviewImageUploadCount: Int?,

    @SerializedName(KEY_REVIEW_MIN_CHAR_LIMIT)
    val reviewMinCharacterLimit: Int?,

    @SerializedName(KEY_REVIEW_MAX_CHAR_LIMIT)
    val reviewMaxCharacterLimit: Int?,

    @SerializedName(KEY_INVITE_FRIEND_BANNER_URL)
    val inviteFriendsBanner: String?,

    @SerializedName(KEY_ONBOARDING_SIGNUP_TEXT)
    val onboardingSignupPointsText: String?,

    @SerializedName(KEY_COMMENT_MIN_CHAR_LIMIT)
    val commentMinCharacterLimit: Int?,

    @SerializedName(KEY_COMMENT_MAX_CHAR_LIMIT)
    val commentMaxCharacterLimit: Int?,

    @SerializedName(KEY_APP_UPDATE_MODE)
    val appUpdateMode: Int?,

    @SerializedName(KEY_REFERRAL_TEXT)
    val referralButtonCta: String?,

    @SerializedName(KEY_PUSH_GUIDE_DEVICES)
    val pushGuideDevices: ArrayList<String>?,

    @SerializedName(KEY_SPIN_WHEEL_ICON)
    val spinTheWheelIcon: String?,

    @SerializedName(KEY_WEBVIEW_DOMAIN)
    val webviewDomain: String?,

    @SerializedName(KEY_INFLUENCERS_URL)
    val sanWebUrl: String?,

    @SerializedName(KEY_REGISTER_BUSINESS_URL)
    val registerBusinessUrl: String?,

    @SerializedName(KEY_PUSH_GUIDE_URL)
    val pushGuideUrl: String?,

    @SerializedName(KEY_TERMS_URL)
    val termsUrl: String?,

    @SerializedName(KEY_PRIVACY_POLICY_URL)
    val privacyPolicyUrl: String?,

    @SerializedName(KEY_FAQS_URL)
    val faqsUrl: String?,

    @SerializedName(KEY_CASHBACK_EDUCATION_URL)
    val cashbackEducationUrl: String?,

    @SerializedName(KEY_CASHBACK_URL)
    val cashbackUrl: String?,

    @SerializedName(KEY_CASHBACK_HISTORY_URL)
    val cashbackHistoryUrl: String?,

    @SerializedName(KEY_CASHBACK_ACCOUNT_DETAILS_URL)
    val cashbackAccountDetailsUrl: String?,

    @SerializedName(KEY_CASHBACK_PENDING_URL)
    val cashbackPendingUrl: String?,

    @SerializedName(KEY_SPIN_WHEEL_URL)
    val spinTheWheelUrl: String?,

    @SerializedName(KEY_API_SLUG_BRANDS)
    val apiSlugBrands: String?,

    @SerializedName(KEY_API_SLUG_CAMPAIGNS)
    val apiSlugCampaigns: String?,

    @SerializedName(KEY_API_SLUG_SPECIAL_BRANDS)
    val apiSlugSpecialBrands: String?,

    @SerializedName(KEY_WEBVIEW_DEBUGGABLE_DEVICES)
    val webviewDebuggableDevices: ArrayList<String>?,

    @SerializedName(KEY_TOP_UP_URL)
    val topupUrl: String?,

    @SerializedName(KEY_EDUCATION_VIDEO_URL)
    val educationVideoUrl: String?,

    @SerializedName(KEY_EDUCATION_VIDEO_TITLE)
    val educationVideoTitle: String?
): BaseResponse() {

    // Built-in default values
    constructor(): this(
        5,
        80,
        120,
        "https://static.shop.example/assets/invite_friend_banner.png",
        "Continue And Earn Bonus Points!",
        4,
        120,
        0,
        "Refer & Get Rs. 250/-",
        PUSH_GUIDE_DEVICES,
        "https://static.shop.example/assets/eCVXzgGd1xhBEWbd96ZZ5p7ojWpu5BNyAFHrSHMN.gif",
        "shop.example",
        "https://influencers.shop.example/login",
        "https://shop.example/business/register",
        "https://shop.example/getDeviceName/{name}",
        "https://shop-pk.example/p/terms-condition",
        "https://shop.example/privacy-policy",
        "https://shop-pk.example/p/faqs",
        "https://shop-pk.example/p/how-to-get-cashback",
        "https://shop.example/webview/cashback",
        "https://shop.example/webview/cashback/history",
        "https://shop.example/webview/cashback/account-details",
        "https://shop.example/webview/cashback/pending",
        "https://shop.example/webview/spin-the-wheel",
        "https://api.shop-pk.example/v4/brands/types/{slug}",
        "https://api.shop-pk.example/v4/campaigns/{slug}",
        "https://api.shop-pk.example/v4/special-brands/{slug}",
        WEBVIEW_DEBUGGABLE_DEVICES,
        "https://www.shop.example/webview/topup",
        "https://assets.shop.example/videos/how-to-use-app-compressed.mp4",
        "Cashback Education",
    )

    // JSON key names bound to the constructor parameters through @SerializedName. Changing a
    // string here changes which server key fills the property, and two properties must not share
    // one key, since Gson rejects duplicate serialized names.
    companion object {

        // Defaults to 5 when the key is absent.
        private const val KEY_REVIEW_IMAGE_COUNT              = "review_image_upload_count"
        // Review text bounds default to 80 characters minimum (this key) and 120 maximum (the next
        // key).
        private const val KEY_REVIEW_MIN_CHAR_LIMIT          = "review_min_character_limit"
        private const val KEY_REVIEW_MAX_CHAR_LIMIT          = "review_max_character_limit"
        private const val KEY_INVITE_FRIEND_BANNER_URL       = "invite_friends_banner"
        private const val KEY_ONBOARDING_SIGNUP_TEXT         = "onboarding_signup_points_text"
        // Comment text bounds default to 4 characters minimum (this key) and 120 maximum (the next
        // key).
        private const val KEY_COMMENT_MIN_CHAR_LIMIT         = "comment_min_character_limit"
        private const val KEY_COMMENT_MAX_CHAR_LIMIT         = "comment_max_character_limit"
        // Read as an Int, with a built-in default of 0.
        private const val KEY_APP_UPDATE_MODE                = "app_update_mode"
        private const val KEY_REFERRAL_TEXT                  = "referral_button_cta"
        // The device-list defaults for this key and webview_debuggable_devices come from the
        // PUSH_GUIDE_DEVICES and WEBVIEW_DEBUGGABLE_DEVICES constants. A list sent by the server
        // replaces the default whole rather than merging with it.
        private const val KEY_PUSH_GUIDE_DEVICES             = "push_guide_devices"
        private const val KEY_WEBVIEW_DOMAIN                 = "webview_domain"
        private const val KEY_INFLUENCERS_URL                = "san_web_url"
        private const val KEY_SPIN_WHEEL_URL                 = "spin_the_wheel_url"
        // All three api_slug_* defaults are full URLs ending in a literal {slug} token.
        private const val KEY_API_SLUG_BRANDS                = "api_slug_brands"
        private const val KEY_API_SLUG_CAMPAIGNS             = "api_slug_campaigns"
        private const val KEY_API_SLUG_SPECIAL_BRANDS        = "api_slug_special_brands"
        private const val KEY_WEBVIEW_DEBUGGABLE_DEVICES     = "webview_debuggable_devices"
        private const val KEY_REGISTER_BUSINESS_URL          = "register_business_url"
        // Its default ends in a literal {name} token.
        private const val KEY_PUSH_GUIDE_URL                 = "push_guide_url"
        private const val KEY_TERMS_URL                      = "terms_url"
        private const val KEY_PRIVACY_POLICY_URL             = "privacy_policy_url"
        private const val KEY_FAQS_URL                       = "faqs_url"
        private const val KEY_CASHBACK_EDUCATION_URL         = "cashback_education_url"
        private const val KEY_CASHBACK_URL                   = "cashback_url"
        private const val KEY_CASHBACK_HISTORY_URL           = "cashback_history_url"
        private const val KEY_CASHBACK_ACCOUNT_DETAILS_URL   = "cashback_account_details_url"
        private const val KEY_CASHBACK_PENDING_URL           = "cashback_pending_url"
        private const val KEY_SPIN_WHEEL_ICON                = "spin_the_wheel_icon"
        private const val KEY_TOP_UP_URL                     = "topup_url"
        private const val KEY_EDUCATION_VIDEO_URL            = "education_video_url"
        private const val KEY_EDUCATION_VIDEO_TITLE          = "education_video_title"

    }
}
