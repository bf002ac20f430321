/*
 * Response that keeps its "data" payload as a raw JsonElement in a private field, without parsing
 * it into any model.
 */
package com.callator.data.remote.feed.wrapper

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class JsonDataResponse : BaseResponse() {
    @SerializedName("data")
    private val data: JsonElement? = null

}
