/*
 * Gson-mapped user summary whose JSON keys are bound through @SerializedName, so Kotlin names such
 * as profileImage differ from the wire names. Only name has a default, null.
 */
package com.callator.data.model.review

import com.google.gson.annotations.SerializedName
import com.callator.data.model.user.Badge

data class Helpful(
 @SerializedName("id")
 var id: Int,
 @SerializedName("name")
 var name: String? = null,
 @SerializedName("profile_image")
 var profileImage: String,
 @SerializedName("handle")
 var handle: String,
 @SerializedName("is_following")
 var isFollowing: Boolean,
 @SerializedName("review_count")
 var reviewCount: Int,
 @SerializedName("follower_count")
 var followerCount: Int,
 @SerializedName("badge")
 var badge: Badge
)
