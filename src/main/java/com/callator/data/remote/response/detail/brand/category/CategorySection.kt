/*
 * A titled list of categories that doubles as one typed adapter row.
 */
package com.callator.data.remote.response.detail.brand.category

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedItem
import com.callator.data.model.category.Category
import com.callator.data.model.ui.Header

class CategorySection(
    @SerializedName("title") val title: String?,
    @SerializedName("sub_title") val subTitle: String?,
    @SerializedName("items") val items: ArrayList<Category>,
    private val header: Header?)
    :
    TypedItem {

    /**
     * Lets Gson start from empty strings, an empty list and a null header before filling the keys
     * present.
     */
    constructor() : this("", "", ArrayList(), null)

    override fun getItemType(): Int {
        return 133
    }
}
