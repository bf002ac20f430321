/*
 * Envelope that places a WelcomeBanner under the "data" key, or null if it is missing.
 */
package com.callator.data.remote.feed.welcome

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class WelcomeResponse  : BaseResponse() {

    @SerializedName("data")
    val data : WelcomeBanner? = null

}
