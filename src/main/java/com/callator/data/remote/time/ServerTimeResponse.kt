/*
 * Envelope whose data key parses into ServerTime, and serverTime stays null when the key is
 * absent.
 */
package com.callator.data.remote.time

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class ServerTimeResponse: BaseResponse() {
    @SerializedName("data")
    val serverTime: ServerTime? = null
}
