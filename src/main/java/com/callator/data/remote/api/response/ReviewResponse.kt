/*
 * Gson target that adds a nullable Review, read from the JSON "data" key, to BaseResponse.
 */
package com.callator.data.remote.api.response

import com.google.gson.annotations.SerializedName
import com.callator.data.model.review.Review
import com.callator.data.remote.response.BaseResponse

class ReviewResponse : BaseResponse() {

    @SerializedName("data")
    val data: Review? = null

}
