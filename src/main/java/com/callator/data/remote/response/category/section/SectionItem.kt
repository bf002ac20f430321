/*
 * Describes one section as Gson reads it from JSON: titles, a type and sub type, an endpoint and
 * fetch URL, a see-all flag, and items of any shape.
 */
package com.callator.data.remote.response.category.section

import com.google.gson.annotations.SerializedName

class SectionItem {
    @field:SerializedName("title")
    val title: String? = null
    @field:SerializedName("sub_title")
    val subTitle: String? = null
    @field:SerializedName("type")
    val type: String? = null
    @field:SerializedName("sort_name")
    private val sortName: String? = null
    @field:SerializedName("endpoint")
    val endpoint: String? = null
    @field:SerializedName("mixpanel_type")
    private val mixpanelType: String? = null
    @field:SerializedName("sub_type")
    val subType: String? = null
    /**
     * Stays false unless the JSON sets is_see_all_shown.
     */
    @field:SerializedName("is_see_all_shown")
    val seeAllShown = false
    @field:SerializedName("fetch_url")
    val fetchUrl: String? = null


    /**
     * Typed Any, so Gson builds a map, list, number, string or boolean from whatever the JSON
     * holds, and callers must cast it.
     */
    @field:SerializedName("items")
    val items: Any? = null

}
