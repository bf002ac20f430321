/*
 * Wraps a single review and its Header as a typed list row of type 190. The review is a var, so
 * the same row can take a new Review.
 */
package com.callator.data.remote.review.item

import com.callator.data.model.review.Review
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse
import com.callator.adapter.TypedItem
import com.callator.adapter.TypedRow

class ReviewItem(
        var review: Review,
        val header: Header,
        ): BaseResponse(), TypedRow, TypedItem  {
        override fun getItemType(): Int = 190
}
