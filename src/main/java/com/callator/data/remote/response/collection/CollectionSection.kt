/*
 * One titled section as Gson reads it, with its brands split into primary and secondary lists; the
 * title and each list are null when absent.
 */
package com.callator.data.remote.response.collection

import com.google.gson.annotations.SerializedName
import com.callator.data.model.brand.Brand

class CollectionSection {
    @field:SerializedName("title")
    val title: String? = null
    @field:SerializedName("primary_brands")
    val primaryBrands: ArrayList<Brand>? = null
    @field:SerializedName("secondary_brands")
    val secondaryBrands: ArrayList<Brand>? = null
}
