package com.callator.data.model.specialbrands

import com.google.gson.annotations.SerializedName

/** The "header" row of a special-brands page: its banner, countdown and share texts. */
class SeeAllSpecialBrands(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("end_date") val endDate: String?,
    @SerializedName("end_date_text") val endDateText: String?,
    @SerializedName("background_color") val backgroundColor: String?,
    @SerializedName("share_msg") val shareMsg: String?,
    @SerializedName("share_image") val shareImage: String?,
    @SerializedName("share_url") val shareUrl: String?
)
