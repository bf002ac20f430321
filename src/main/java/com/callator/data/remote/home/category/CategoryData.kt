/*
 * Carries a home-feed category section with categories from "items" and a header. It is the only
 * section here that implements TypedRow, TypedItem and TypedCell2 together.
 */
package com.callator.data.remote.home.category

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedCell2
import com.callator.adapter.TypedItem
import com.callator.adapter.TypedRow
import com.callator.data.model.category.Category
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse

class CategoryData(
    @SerializedName("items")
    var items: ArrayList<Category>,
    val header: Header
) : BaseResponse(), TypedRow, TypedItem, TypedCell2 {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        // The value is the same for every instance, whatever its categories hold.
        return 52
    }
}
