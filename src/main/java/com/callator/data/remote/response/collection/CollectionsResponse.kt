/*
 * Extends BaseResponse with a "data" object read into the Collections model; it is null when
 * absent and can be set only from inside the class.
 */
package com.callator.data.remote.response.collection

import com.google.gson.annotations.SerializedName
import com.callator.data.model.Collections
import com.callator.data.remote.response.BaseResponse

class CollectionsResponse : BaseResponse() {

    @SerializedName("data")
    var data: Collections? = null
        private set

}
