/*
 * Extends BaseResponse with a private, nullable "data" field that Gson fills with a CashbackInfo.
 */
package com.callator.data.remote.response.cashback.info

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class CashbackInfoResponse : BaseResponse() {
    @field:SerializedName("data")
    private val cashbackInfo: CashbackInfo? = null
}
