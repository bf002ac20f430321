/*
 * A titled list of similar brands that also acts as one typed adapter row.
 */
package com.callator.data.remote.response.detail.brand.similar

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedItem
import com.callator.data.model.brand.Brand
import com.callator.data.model.ui.Header

class SimilarBrandSection(
    @SerializedName("title")
    val title: String?,

    @SerializedName("sub_title")
    val subTitle: String?,

    @SerializedName("items")
    val items: ArrayList<Brand>,

    var header: Header?
)
    :
    TypedItem {

    /**
     * Starting values for Gson: empty strings, an empty list, and a null header.
     */
    constructor() : this("", "", ArrayList(), null)

    override fun getItemType(): Int {
        return 131
    }
}
