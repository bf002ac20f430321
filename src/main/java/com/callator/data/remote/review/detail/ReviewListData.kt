/*
 * One page of reviews made of a total count, the review items and pagination details, used by both
 * ReviewDetailData and ReviewResponse.
 */
package com.callator.data.remote.review.detail

import com.google.gson.annotations.SerializedName
import com.callator.data.model.review.Review
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.response.Pagination

class ReviewListData: BaseResponse() {

    /**
     * Stays 0 when the key is absent.
     */
    @SerializedName("count")
    val count: Int = 0

    @SerializedName("items")
    val items: ArrayList<Review>? = null

    @SerializedName("pagination")
    val pagination: Pagination? = null
}
