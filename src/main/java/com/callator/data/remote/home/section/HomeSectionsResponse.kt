/*
 * Envelope whose data array becomes the list of HomeSection entries, empty when the key is absent.
 */
package com.callator.data.remote.home.section

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class HomeSectionsResponse: BaseResponse() {

    @SerializedName("data")
    val sections = arrayListOf<HomeSection>()
}
