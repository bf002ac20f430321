/*
 * Extends BaseResponse with a "data" field that Gson fills with a UserCashback; it can be set only
 * from inside this class and stays null when the key is missing.
 */
package com.callator.data.remote.response.cashback.user

import com.google.gson.annotations.SerializedName
import com.callator.data.model.cashback.UserCashback
import com.callator.data.remote.response.BaseResponse

class UserCashbackResponse : BaseResponse() {
    @SerializedName("data")
    var userCashback: UserCashback? = null
        private set
}
