/*
 * Extends BaseResponse with a "data" object that Gson reads into SubCategoryData; it is null when
 * the key is absent.
 */
package com.callator.data.remote.response.category.subcategory

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class SubCategoryResponse : BaseResponse() {
    @SerializedName("data")
    var data: SubCategoryData? = null
        private set
}
