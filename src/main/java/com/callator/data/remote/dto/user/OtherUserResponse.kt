/*
 * Response wrapper whose "data" key holds one OtherUserData page, left null when missing.
 */
package com.callator.data.remote.dto.user

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class OtherUserResponse : BaseResponse() {
    @SerializedName("data")
    val data: OtherUserData? = null

}
