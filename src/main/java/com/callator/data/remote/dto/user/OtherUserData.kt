/*
 * Page of ReviewUser items paired with its Pagination, read from the "items" and "pagination"
 * keys.
 */
package com.callator.data.remote.dto.user

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.Pagination

data class OtherUserData(
    @SerializedName("items")
    val items: ArrayList<ReviewUser>?,
    @SerializedName("pagination")
    val pagination: Pagination
)
