package com.callator.data.remote.wall

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

/**
 * Envelope with WallData under "data", left null when the key is absent.
 */
class WallResponse : BaseResponse() {
    @SerializedName("data")
    val data: WallData? = null


}
