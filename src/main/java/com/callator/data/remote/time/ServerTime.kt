/*
 * Holds the server's current time exactly as the string sent under current_time.
 */
package com.callator.data.remote.time

import com.google.gson.annotations.SerializedName

data class ServerTime(
    @SerializedName("current_time")
    val currentTime: String?
)
