/*
 * Gson model for a brand-review payload: the brand, its rating summary and the caller's own
 * review, each left null when its key is absent.
 */
package com.callator.data.remote.api.response.brand

import com.google.gson.annotations.SerializedName
import com.callator.data.model.brand.Brand
import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review

class BrandReviewData {

    @SerializedName("brand")
    val brand: Brand? = null

    @SerializedName("ratings")
    val ratings: Rating? = null

    @SerializedName("my_review")
    val myReview: Review? = null
}
