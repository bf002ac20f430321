/*
 * Row model that carries a review total and reports the fixed adapter item type 1606.
 */
package com.callator.data.model.review

import com.callator.adapter.TypedRow

class AllReviews(var reviewsCount: Int) : TypedRow {
    override fun getItemType(): Int = 1606
}
