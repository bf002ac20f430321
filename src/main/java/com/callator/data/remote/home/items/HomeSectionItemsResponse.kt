/*
 * Envelope for one home section's items: the data array is parsed into FeaturedItem entries and
 * stays empty if the key is absent.
 */
package com.callator.data.remote.home.items

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse
import com.callator.data.remote.response.featured.list.FeaturedItem

class HomeSectionItemsResponse: BaseResponse() {

    @SerializedName("data")
    val sections = arrayListOf<FeaturedItem>()
}
