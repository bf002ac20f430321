/*
 * Wraps a brand section read from the response's "data" key.
 */
package com.callator.data.remote.home.brand

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class BrandResponse : BaseResponse() {
    @SerializedName("data")
    var data: BrandData? = null
        /**
         * Only this class can assign it, and it stays null when "data" is absent.
         */
        private set
}
