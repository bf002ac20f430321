/*
 * Envelope that places ReviewDetailData under the data key, and detail stays null when the key is
 * absent.
 */
package com.callator.data.remote.review.detail

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class ReviewDetailResponse: BaseResponse() {

    @SerializedName("data")
    val detail: ReviewDetailData? = null
}
