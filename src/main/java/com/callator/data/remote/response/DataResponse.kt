/*
 * Adds an untyped data payload to the shared response envelope fields.
 */
package com.callator.data.remote.response

import com.google.gson.annotations.SerializedName

class DataResponse : BaseResponse() {

    @SerializedName("data")
    private var data: Any? = null
}
