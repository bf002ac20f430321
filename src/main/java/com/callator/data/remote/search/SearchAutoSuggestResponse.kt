/*
 * Response whose "data" key holds the suggestion list and pagination; it is nullable.
 */
package com.callator.data.remote.search

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class SearchAutoSuggestResponse : BaseResponse() {
    @SerializedName("data")
    val data: SearchAutoSuggestData? = null
}
