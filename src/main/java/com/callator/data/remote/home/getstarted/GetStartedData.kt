/*
 * Carries a home-feed get-started section. Unlike the list-based sections, its "items" key maps to
 * one GetStarted object, alongside a header and an optional "sort_name".
 */
package com.callator.data.remote.home.getstarted

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedRow
import com.callator.data.model.GetStarted
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse

class GetStartedData(
    @SerializedName("items")
    val items: GetStarted,
    @SerializedName("sort_name")
    private val sortName: String?,
    val header: Header
) : BaseResponse(), TypedRow {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        return 62
    }
}
