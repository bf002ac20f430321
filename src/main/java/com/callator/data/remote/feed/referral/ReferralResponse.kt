/*
 * Response wrapper whose "data" key carries a ReferralInfo, left null when missing.
 */
package com.callator.data.remote.feed.referral

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class ReferralResponse : BaseResponse() {
    @SerializedName("data")
    val data: ReferralInfo? = null

}
