/*
 * Extends BaseResponse with a "data" object read into CollectionData, null when the key is absent.
 */
package com.callator.data.remote.response.collection

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class CollectionResponse : BaseResponse() {
    @SerializedName("data")
    var data: CollectionData? = null
        private set
}
