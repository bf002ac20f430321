/*
 * Extends BaseResponse and keeps the "data" payload as a raw Gson JsonElement, left unparsed and
 * null when absent.
 */
package com.callator.data.remote.response.cashback.json

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class JsonDataResponse : BaseResponse() {
    @field:SerializedName("data")
    private val jsonElement: JsonElement? = null
}
