/*
 * Follow flag and follower count; missing keys keep the false and 0 defaults.
 */
package com.callator.data.remote.api.response.review

import com.google.gson.annotations.SerializedName

class FollowStatus {

    @SerializedName("is_following")
    val following: Boolean = false

    @SerializedName("follower_count")
    val followerCount: Int = 0

}
