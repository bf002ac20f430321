/*
 * Carries a home-feed banner section: banners read from the JSON "data" key plus a header. It
 * implements both TypedRow and TypedItem.
 */
package com.callator.data.remote.home.banner

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedItem
import com.callator.adapter.TypedRow
import com.callator.data.model.Banner
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse

class BannerData(
    @SerializedName("data")
    var data: ArrayList<Banner>,
    val header: Header
) : BaseResponse(), TypedRow, TypedItem {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        // The value stays the same for every instance, even when the data list is empty.
        return 56
    }
}
