/*
 * Review-detail payload combining the rating summary, a page of reviews with its pagination, and
 * the caller's own review. It extends BaseResponse even though ReviewDetailResponse nests it under
 * data.
 */
package com.callator.data.remote.review.detail

import com.google.gson.annotations.SerializedName
import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review
import com.callator.data.remote.response.BaseResponse

class ReviewDetailData: BaseResponse() {

    @SerializedName("ratings")
    val ratings: Rating? = null
    @SerializedName("reviews")
    val reviews: ReviewListData? = null
    @SerializedName("my_review")
    val myReview: Review? = null

}
