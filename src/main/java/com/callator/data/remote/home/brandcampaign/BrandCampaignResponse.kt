/*
 * Wraps a brand campaign section read from the response's "data" key.
 */
package com.callator.data.remote.home.brandcampaign

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class BrandCampaignResponse : BaseResponse() {
    @SerializedName("data")
    var data: BrandCampaignData? = null
        /**
         * The setter is private, and the value stays null when the JSON lacks "data".
         */
        private set
}
