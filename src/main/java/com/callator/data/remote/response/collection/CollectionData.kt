/*
 * Pairs a mutable list of CollectionSection with optional pagination, and acts as a TypedCell2
 * whose item type is always 59.
 */
package com.callator.data.remote.response.collection

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedCell2
import com.callator.data.remote.response.Pagination

data class CollectionData(
        @field:SerializedName("items")
        var items: ArrayList<CollectionSection>,
        @field:SerializedName("pagination")
        val pagination: Pagination?
) : TypedCell2 {
    override fun getItemType(): Int {
        return 59
    }
}
