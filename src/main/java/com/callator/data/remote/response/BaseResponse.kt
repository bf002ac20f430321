package com.callator.data.remote.response

import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/**
 * Shared envelope fields; subclasses add their own typed "data" field.
 */
open class BaseResponse {

    @SerializedName("code")
    var code: Int = 0

    @SerializedName("error")
    var error: JSONObject? = null

    @SerializedName("message")
    var message: String? = null

    @SerializedName("success")
    var success: Boolean = false
}
