/*
 * Response wrapper whose "data" key holds one ReviewUser, left null when absent.
 */
package com.callator.data.remote.dto.user

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class ItemResponse : BaseResponse() {
    @SerializedName("data")
    val data: ReviewUser? = null

}
