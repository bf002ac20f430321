package com.callator.data.remote.api.response.review

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

/**
 * Wraps a CommentsPage under the "data" key of a BaseResponse envelope.
 */
class CommentsPageResponse : BaseResponse() {

    @SerializedName("data")
    val data: CommentsPage? = null

}
