/*
 * Wraps a rating section under the response's "data" key. Only code inside this class can assign
 * it.
 */
package com.callator.data.remote.home.review

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class RatingResponse : BaseResponse() {
    @SerializedName("data")
    var data: RatingData? = null
        private set
}
