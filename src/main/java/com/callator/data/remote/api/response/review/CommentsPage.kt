/*
 * One page of comments, holding the "items" list and the "pagination" key. Both stay null when the
 * JSON omits them.
 */
package com.callator.data.remote.api.response.review

import com.google.gson.annotations.SerializedName
import com.callator.data.model.review.Comments
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.response.Pagination

class CommentsPage : BaseResponse() {


    @SerializedName("items")
    val items: ArrayList<Comments>? = null

    @SerializedName("pagination")
    val pagination: Pagination? = null

}
