/*
 * Response wrapper whose "data" key carries a single ItemData, left null when absent.
 */
package com.callator.data.remote.dto.user

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class SingleDataResponse : BaseResponse() {
    @SerializedName("data")
    val data: ItemData? = null

}
