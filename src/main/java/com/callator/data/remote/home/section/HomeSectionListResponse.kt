/*
 * Envelope whose data array is read into the sections list as FilterOption entries, empty when the
 * key is absent.
 */
package com.callator.data.remote.home.section

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class HomeSectionListResponse: BaseResponse() {

    @SerializedName("data")
    val sections = arrayListOf<FilterOption>()
}
