/*
 * Category row parsed from JSON that reports the fixed itemType 1701.
 */
package com.callator.data.remote.feed.item

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedRow2

class CategoryItem : TypedRow2 {
    /**
     * id and name are private, so only image can be read from outside the class.
     */
    @SerializedName("id")
    private val id: Int = 0

    @SerializedName("name")
    private val name: String? = null

    @SerializedName("image")
    val image: String? = null

    override val itemType: Int
        get() = 1701
}
