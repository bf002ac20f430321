/*
 * One filter choice read from JSON, made of an id, a display name and a count, each nullable.
 */
package com.callator.data.remote.home.section

import com.google.gson.annotations.SerializedName

class FilterOption {

    @SerializedName("id")
    val id: Int? = null

    @SerializedName("name")
    val name: String? = null

    @SerializedName("count")
    val count: Int? = null
}
