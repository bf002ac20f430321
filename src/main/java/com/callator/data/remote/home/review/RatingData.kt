/*
 * Carries a paged home-feed rating section: ratings from "items", a header and an optional
 * "pagination", typed as a row and a cell.
 */
package com.callator.data.remote.home.review

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedCell2
import com.callator.adapter.TypedRow
import com.callator.data.model.review.Rating
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.response.Pagination

class RatingData(
    @SerializedName("items")
    var items: ArrayList<Rating>,
    val header: Header,
    @SerializedName("pagination")
    val pagination:Pagination?
) : BaseResponse(), TypedRow, TypedCell2 {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        // The value stays the same whatever the ratings list or pagination holds.
        return 57
    }
}
