/*
 * Response wrapper whose "data" key carries a ShareData, left null when missing.
 */
package com.callator.data.remote.listing

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class ListingDataResponse : BaseResponse() {
    @SerializedName("data")
    val data: ShareData? = null

}
