/*
 * Carries a paged home-feed brand section: brands from "items", a header and an optional
 * "pagination", typed as a row and a cell.
 */
package com.callator.data.remote.home.brand

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedCell2
import com.callator.adapter.TypedRow
import com.callator.data.model.brand.Brand
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.response.Pagination

/**
 * Because this is a data class, equality and hashCode compare items, header and pagination, so two
 * sections with equal contents are equal.
 */
data class BrandData(
    @SerializedName("items")
    var items: ArrayList<Brand>,
    val header: Header,
    @SerializedName("pagination")
    val pagination: Pagination?

) : BaseResponse(), TypedRow, TypedCell2 {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        return 59
    }
}
