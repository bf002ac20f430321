/*
 * Response whose "data" array becomes TypedPayload entries, with the list starting empty rather
 * than null.
 */
package com.callator.data.remote.feed.payload

import com.google.gson.annotations.SerializedName
import com.callator.data.remote.response.BaseResponse

class TypedPayloadList : BaseResponse() {
    @SerializedName("data")
    val data: ArrayList<TypedPayload> = ArrayList()

}
