/*
 * Typed list row of type 170 that bundles a rating, a review list, the caller's own review and a
 * header.
 */
package com.callator.data.remote.review.item

import com.callator.data.model.review.Rating
import com.callator.data.model.review.Review
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse
import com.callator.adapter.TypedItem
import com.callator.adapter.TypedRow

class ReviewListItem(
    val rating: Rating,
    var reviews: ArrayList<Review>,
    val myReview: Review,
    var header: Header,
): BaseResponse(), TypedRow, TypedItem  {
    /**
     * Builds an empty row from fresh default Rating, Review and Header objects and an empty list,
     * so each call gets its own instances.
     */
    constructor(): this(Rating(), arrayListOf(), Review(), Header())

    override fun getItemType(): Int = 170
}
