/*
 * Like flag and count from "is_liked" and "like_count", defaulting to false and 0.
 */
package com.callator.data.remote.api.response.review

import com.google.gson.annotations.SerializedName

class LikeStatus {

    @SerializedName("is_liked")
    val liked: Boolean = false

    @SerializedName("like_count")
    val likeCount: Int = 0

}
