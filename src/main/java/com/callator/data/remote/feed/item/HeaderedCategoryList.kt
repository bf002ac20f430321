/*
 * Response that also serves as a TypedRow2 row of type 1704, holding AccountSummary entries from
 * "data" plus an unannotated Header, whose key follows Gson's naming policy.
 */
package com.callator.data.remote.feed.item

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedRow2
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse

class HeaderedCategoryList(
    @SerializedName("data")
    val data: ArrayList<AccountSummary>,
    val header: Header,
) :
    BaseResponse(), TypedRow2 {
    override val itemType: Int
        get() = 1704

}
