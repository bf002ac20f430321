/*
 * Carries a paged home-feed brand campaign section: campaigns from "items", an optional
 * "pagination" and a header, typed as a row and a cell.
 */
package com.callator.data.remote.home.brandcampaign

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedCell2
import com.callator.adapter.TypedRow
import com.callator.data.model.BrandCampaign
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.response.Pagination

class BrandCampaignData(
    @SerializedName("items")
    var items: ArrayList<BrandCampaign>,
    @SerializedName("pagination")
    val pagination:Pagination?,
    val header: Header
) : BaseResponse(), TypedRow, TypedCell2 {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        // The value is the same whether the campaign list is empty or full.
        return 63
    }
}
