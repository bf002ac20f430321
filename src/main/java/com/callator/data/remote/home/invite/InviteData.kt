/*
 * Carries a home-feed invite section whose "items" key holds one Invite object rather than a list,
 * plus a header and an optional "sort_name".
 */
package com.callator.data.remote.home.invite

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedRow
import com.callator.data.model.Invite
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse

class InviteData(
    @SerializedName("items")
    val items: Invite,
    val header: Header,
    @SerializedName("sort_name")
    private val sortName: String?
) : BaseResponse(), TypedRow {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        return 61
    }
}
