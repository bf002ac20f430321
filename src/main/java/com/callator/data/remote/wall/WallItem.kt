/*
 * Wall entry pairing a "type" string with an untyped "item", and it inherits wallMessage.
 */
package com.callator.data.remote.wall

import com.google.gson.annotations.SerializedName

class WallItem (
    @SerializedName("type") val type: String? = null,
    @SerializedName("item") val item: Any? = null
) : WallMessage()
