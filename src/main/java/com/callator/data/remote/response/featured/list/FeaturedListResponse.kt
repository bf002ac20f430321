/*
 * Extends BaseResponse with the "data" array of FeaturedItem, which stays empty when the key is
 * absent.
 */
package com.callator.data.remote.response.featured.list

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class FeaturedListResponse : BaseResponse() {
    @SerializedName("data")
    var data: ArrayList<FeaturedItem> = ArrayList()
        private set
}
