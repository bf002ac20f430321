package com.callator.data.remote.response.user.referral

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.dto.user.ReviewUser

/**
 * Data of a "referral" user popup: who joined, the popup texts and how many friends joined.
 */
class Referral {
    @SerializedName("title")
    val title: String? = null
    @SerializedName("description")
    val description: String? = null
    @SerializedName("joined_count")
    val joinedCount: Int? = null
    @SerializedName("user")
    val user: ReviewUser? = null
}
