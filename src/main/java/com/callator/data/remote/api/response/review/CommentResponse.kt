/*
 * Gson target whose "data" key carries a single Comments object, left null when missing.
 */
package com.callator.data.remote.api.response.review

import com.google.gson.annotations.SerializedName
import com.callator.data.model.review.Comments
import com.callator.data.remote.response.BaseResponse

class CommentResponse : BaseResponse() {

    @SerializedName("data")
    val data: Comments? = null

}
