package com.callator.data.model.category

import com.google.gson.annotations.SerializedName

/**
 * A sub-category together with the category it belongs to; either is null when absent.
 */
class CategoryFlat(
    @SerializedName("sub_category") val subCategory: Category? = null,
    @SerializedName("category") val category: Category? = null
)
