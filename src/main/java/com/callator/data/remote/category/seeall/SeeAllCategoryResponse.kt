/*
 * Envelope whose data key holds a JSON array of see-all groups, and the list stays empty when the
 * key is absent.
 */
package com.callator.data.remote.category.seeall

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class SeeAllCategoryResponse: BaseResponse() {

    @SerializedName("data")
    val sections = arrayListOf<SeeAllCategoryData>()
}
