/*
 * Wraps a Rating as a typed list row whose item type is the fixed value 160.
 */
package com.callator.data.remote.review.item

import com.callator.data.model.review.Rating
import com.callator.adapter.TypedItem
import com.callator.adapter.TypedRow

class RatingItem(
    val ratings: Rating,
): TypedRow, TypedItem {
    override fun getItemType(): Int = 160
}
