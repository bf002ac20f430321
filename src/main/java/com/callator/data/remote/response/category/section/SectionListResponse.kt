/*
 * Extends BaseResponse with the "data" array of SectionItem, which stays an empty list when the
 * key is absent.
 */
package com.callator.data.remote.response.category.section

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class SectionListResponse : BaseResponse() {
    @SerializedName("data")
    var sections: ArrayList<SectionItem> = ArrayList()
        private set
}
