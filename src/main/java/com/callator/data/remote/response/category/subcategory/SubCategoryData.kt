/*
 * Holds a subcategory page: its brands, the flat category detail and an optional pagination block.
 * Gson fills each field from the matching key, and the class itself extends BaseResponse.
 */
package com.callator.data.remote.response.category.subcategory

import com.google.gson.annotations.SerializedName
import com.callator.data.model.brand.Brand
import com.callator.data.model.category.CategoryFlat
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.response.Pagination

public data class SubCategoryData(
    @field: SerializedName ("items") val items: ArrayList<Brand>,
    @field: SerializedName ("detail") val detail: CategoryFlat,
    @field: SerializedName ("pagination") val pagination: Pagination?)
    : BaseResponse ()
