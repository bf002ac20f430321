/*
 * Referral screen content parsed from JSON, also usable as a TypedItem2 row of type 1903. Every
 * field is nullable and stays null when its key is absent from the payload.
 */
package com.callator.data.remote.feed.referral

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedItem2

class ReferralInfo : TypedItem2 {
    @SerializedName("screen_title")
    val screenTitle: String? = null

    @SerializedName("title")
    val title: String? = null

    /**
     * These JSON keys are spelled "refferal_..." and must keep that spelling to match the incoming
     * payload.
     */
    @SerializedName("refferal_link")
    val referralLink: String? = null

    @SerializedName("refferal_banner_link")
    val referralBannerLink: String? = null

    @SerializedName("refferal_banner_share_link")
    val referralBannerShareLink: String? = null

    @SerializedName("refferal_msg")
    val referralMsg: String? = null

    @SerializedName("faqs")
    val faqs: ArrayList<String>? = null

    @SerializedName("faqs_link")
    val faqsLink: String? = null

    @SerializedName("desc")
    val desc: String? = null

    override val itemType: Int
        get() = 1903
}
