/*
 * Extends BaseResponse with the "data" array read as CityPopularData sections; it stays empty when
 * the key is absent.
 */
package com.callator.data.remote.response.city.list

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class CityListResponse : BaseResponse() {
    @SerializedName("data")
    var data: ArrayList<CityPopularData> = ArrayList()
        private set

}
