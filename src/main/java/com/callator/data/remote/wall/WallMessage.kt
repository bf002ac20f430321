/*
 * Open base class that gives subclasses such as WallItem a mutable wall_message string.
 */
package com.callator.data.remote.wall

import com.google.gson.annotations.SerializedName

open class WallMessage {
    @SerializedName("wall_message")
    var wallMessage: String? = null
}
