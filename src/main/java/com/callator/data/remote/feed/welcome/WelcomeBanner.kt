/*
 * Welcome feed row with title, subtitle, video image, link and title, a user message, and an
 * amount with its description. All of these are nullable strings mapped from the keys below.
 * header has no @SerializedName, so Gson matches it by field name.
 */
package com.callator.data.remote.feed.welcome

import com.google.gson.annotations.SerializedName
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse
import com.callator.adapter.TypedRow

class WelcomeBanner(
    @SerializedName("welcome_title")
    val title : String?,
    @SerializedName("welcome_subtitle")
    val subtitle : String?,
    @SerializedName("video_image")
    val videoImage : String?,
    @SerializedName("video_url")
    val videoUrl : String?,
    @SerializedName("video_title")
    val videoTitle : String?,
    @SerializedName("user_message")
    val userMessage : String?,
    @SerializedName("amount")
    val amount : String?,
    @SerializedName("amount_description")
    val amountDescription : String?,
    val header : Header

) : BaseResponse(), TypedRow {
    // Row type used by the list adapter
    override fun getItemType(): Int {
        // Fixed row type code returned for every WelcomeBanner.
        return 66
    }

}
