/*
 * Error envelope whose data key parses into ErrorMessageData, left null when the key is absent.
 */
package com.callator.data.remote.error

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class ErrorResponse: BaseResponse() {

    @SerializedName("data")
    val body: ErrorMessageData? = null
}
