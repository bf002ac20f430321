/*
 * Describes one featured block as Gson reads it: titles, type and sub type, sort name, endpoint
 * and fetch URL, background color, end date, slug, see-all settings and untyped items.
 */
package com.callator.data.remote.response.featured.list

import com.google.gson.annotations.SerializedName

class FeaturedItem {
    @field:SerializedName("title")
    val title: String? = null
    @field:SerializedName("sub_title")
    val subTitle: String? = null
    @field:SerializedName("type")
    val type: String? = null
    @field:SerializedName("sort_name")
    val sortName: String? = null
    @field:SerializedName("endpoint")
    val endpoint: String? = null
    @field:SerializedName("mixpanel_type")
    private val mixpanelType: String? = null
    @field:SerializedName("sub_type")
    val subType: String? = null
    @field:SerializedName("is_see_all_shown")
    val seeAllShown = false
    @field:SerializedName("fetch_url")
    val fetchUrl: String? = null
    @field:SerializedName("background_color")
    val backgroundColor: String? = null
    @field:SerializedName("end_date")
    val endDate: String? = null
    @field:SerializedName("see_all_type")
    val seeAllType: String? = null
    @field:SerializedName("slug")
    val slug: String? = null


    /**
     * Typed Any, so Gson builds maps, lists or primitives from whatever the JSON holds here, and
     * callers cast it.
     */
    @field:SerializedName("items")
    val items: Any? = null
    /**
     * Has no SerializedName, so its JSON key comes from the Gson naming policy in use; it is also
     * the only var here, so callers can write it.
     */
    var note: String? = null

}
