/*
 * A titled list of brand campaigns that also serves as one typed row in an adapter.
 */
package com.callator.data.remote.response.detail.brand.campaign

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedItem
import com.callator.data.model.BrandCampaign
import com.callator.data.model.ui.Header

class BrandCampaignSection(

    @SerializedName("title")
    val title: String?,

    @SerializedName("sub_title")
    val subTitle: String?,

    @SerializedName("items")
    val items: ArrayList<BrandCampaign>,

    var header: Header?)
    :
    TypedItem {

    /**
     * Gson can use this no-arg constructor, so absent keys keep empty strings and an empty list.
     */
    constructor() : this("", "", ArrayList(), null)

    override fun getItemType(): Int {
        return 231
    }
}
