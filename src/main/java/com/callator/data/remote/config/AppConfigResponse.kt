/*
 * Envelope whose data key carries the AppConfig object, left null when the reply has no data key.
 */
package com.callator.data.remote.config

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class AppConfigResponse: BaseResponse() {

    @SerializedName("data")
    val config: AppConfig? = null
}
