/*
 * List row that is both a BaseResponse and a TypedRow, holding Vas items, a Header and an optional
 * sort name. header has no @SerializedName, so Gson matches it by its field name.
 */
package com.callator.data.remote.feed.vas

import com.google.gson.annotations.SerializedName
import com.callator.data.model.Vas
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse
import com.callator.adapter.TypedRow

class VasSection(
    @SerializedName("items")
    val items: ArrayList<Vas>,

    val header: Header,

    @SerializedName("sort_name")
    val sortName: String?

) : BaseResponse(), TypedRow {

    // Row type used by the list adapter
    override fun getItemType(): Int {
        // Fixed row type code returned for every VasSection.
        return 51
    }

}
