/*
 * Response envelope whose data key carries the bookmark state, null when absent.
 */
package com.callator.data.remote.response.detail.bookmark

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class BookmarkResponse : BaseResponse() {

    @SerializedName("data")
    val data: BookmarkStatus? = null
}
