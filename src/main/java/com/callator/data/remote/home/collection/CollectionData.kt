/*
 * Carries a paged home-feed collection section: collections from "items", a header and an optional
 * "pagination" that is null when that key is missing.
 */
package com.callator.data.remote.home.collection

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedRow
import com.callator.data.model.Collections
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.response.Pagination

class CollectionData(
    @SerializedName("items")
    val items: ArrayList<Collections>,
    val header: Header,
    @SerializedName("pagination")
    val pagination: Pagination?
) : BaseResponse(), TypedRow {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        // The value is the same for every instance.
        return 53
    }
}
