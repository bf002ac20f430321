/*
 * Response wrapper whose "data" key holds a PopupConfig, left null when missing.
 */
package com.callator.data.remote.popup

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class PopupResponse : BaseResponse() {
    @SerializedName("data")
    val data: PopupConfig? = null
}
