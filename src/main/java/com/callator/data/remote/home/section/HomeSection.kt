/*
 * Describes one home-screen section as sent by the server: its titles, type tags, endpoint, fetch
 * URL and items.
 */
package com.callator.data.remote.home.section

import com.google.gson.annotations.SerializedName

class HomeSection {

    @SerializedName("title")
    val title: String? = null

    @SerializedName("sub_title")
    val subTitle: String? = null

    @SerializedName("type")
    val type: String? = null

    @SerializedName("sort_name")
    val sortName: String? = null

    @SerializedName("endpoint")
    val endpoint: String? = null

    @SerializedName("mixpanel_type")
    val mixpanelType: String? = null

    @SerializedName("sub_type")
    val subType: String? = null

    /**
     * Stays false when the key is absent.
     */
    @SerializedName("is_see_all_shown")
    val seeAllShown: Boolean = false

    @SerializedName("fetch_url")
    val fetchUrl: String? = null

    /**
     * Because this is typed Any, Gson yields maps, lists, strings, Doubles or Booleans that
     * callers must inspect.
     */
    @SerializedName("items")
    val items: Any? = null
}
