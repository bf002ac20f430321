/*
 * Wraps a collection section taken from the response's "data" key. Outside code can read it but
 * cannot assign it.
 */
package com.callator.data.remote.home.collection

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class CollectionResponse : BaseResponse() {
    @SerializedName("data")
    var data: CollectionData? = null
        private set
}
