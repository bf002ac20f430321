/*
 * One titled group of categories in a see-all listing, read by Gson from the title and items keys.
 */
package com.callator.data.remote.category.seeall

import com.google.gson.annotations.SerializedName
import com.callator.data.model.category.Category

data class SeeAllCategoryData (

    @SerializedName("title")
    val title: String?,

    @SerializedName("items")
    val items: ArrayList<Category>
)
