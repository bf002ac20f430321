/*
 * A titled list of City entries, exposed as a TypedSection with item type 1909; CityPopularData
 * has the same fields but returns 1908.
 */
package com.callator.data.remote.response.city.list

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedSection
import com.callator.data.model.city.City

data class CityAllData(
        @SerializedName("title")
        val title: String?,
        @SerializedName("items")
        val items: ArrayList<City>
) : TypedSection {
    override fun getItemType(): Int {
        return 1909
    }

}
