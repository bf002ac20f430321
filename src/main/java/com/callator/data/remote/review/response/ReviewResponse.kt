/*
 * Envelope for a review list page, with the data key parsed into ReviewListData and left null when
 * absent.
 */
package com.callator.data.remote.review.response

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.review.detail.ReviewListData

class ReviewResponse: BaseResponse() {

    @SerializedName("data")
    val reviewDetail: ReviewListData? = null
}
