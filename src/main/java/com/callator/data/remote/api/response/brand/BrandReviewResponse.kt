/*
 * Envelope for a brand-review reply, with the payload under the data key parsed into
 * BrandReviewData.
 */
package com.callator.data.remote.api.response.brand

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class BrandReviewResponse: BaseResponse() {

    @SerializedName("data")
    val body: BrandReviewData? = null
}
