/*
 * Wraps a reward section from the response's "data" key. It is null when that key is absent.
 */
package com.callator.data.remote.home.reward

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class RewardResponse : BaseResponse() {
    @SerializedName("data")
    var data: RewardData? = null
        private set
}
