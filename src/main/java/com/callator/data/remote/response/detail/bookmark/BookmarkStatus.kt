/*
 * Maps is_bookmarked to a flag that reads false when the key is absent.
 */
package com.callator.data.remote.response.detail.bookmark

import com.google.gson.annotations.SerializedName

class BookmarkStatus {

    @SerializedName("is_bookmarked")
    val bookmarked: Boolean = false
}
