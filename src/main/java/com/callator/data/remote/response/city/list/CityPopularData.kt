/*
 * A titled list of City entries, exposed as a TypedSection with item type 1908; CityAllData has
 * the same fields but returns 1909.
 */
package com.callator.data.remote.response.city.list

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedSection
import com.callator.data.model.city.City

data class CityPopularData(
        @SerializedName("title")
        val title: String?,
        @SerializedName("items")
        val items: ArrayList<City>
) : TypedSection {
    override fun getItemType(): Int {
        return 1908
    }

}
