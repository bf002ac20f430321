/*
 * Row model that pairs a Header with the review flag and count, and reports adapter item type 180.
 */
package com.callator.data.model.review

import com.callator.adapter.TypedItem
import com.callator.adapter.TypedRow
import com.callator.data.model.ui.Header

data class Rate(
    var header: Header,
    var isMyReviewExist: Boolean,
    var ratingCount: Int
) : TypedRow, TypedItem {
    override fun getItemType(): Int = 180
}
