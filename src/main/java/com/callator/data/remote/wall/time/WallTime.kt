/*
 * Wall timing values from the server. The strings default to empty, nextCallTime to 0 and reset to
 * false.
 */
package com.callator.data.remote.wall.time

import com.google.gson.annotations.SerializedName

class WallTime(
    @SerializedName("query_time") val queryTime: String? = "",
    @SerializedName("live_time") val liveTime: String? = "",
    @SerializedName("next_call_time") val nextCallTime: Long = 0,
    @SerializedName("is_reset") val reset: Boolean = false

)
