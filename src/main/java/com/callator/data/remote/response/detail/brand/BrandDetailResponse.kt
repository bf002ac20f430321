/*
 * Response envelope whose data key is parsed into the full brand detail.
 */
package com.callator.data.remote.response.detail.brand

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class BrandDetailResponse : BaseResponse() {

    @SerializedName("data")
    val data: BrandDetail? = null

}
