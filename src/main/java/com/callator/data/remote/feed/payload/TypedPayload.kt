/*
 * Entry tagged by type and subtype whose mutable data, declared Any?, takes whatever JSON shape
 * arrives.
 */
package com.callator.data.remote.feed.payload

import com.google.gson.annotations.SerializedName

class TypedPayload(
    @SerializedName("type")
    val type: String? = "",
    @SerializedName("subtype")
    val subtype: String? = "",
    @SerializedName("data")
    var data: Any? = ""
)
