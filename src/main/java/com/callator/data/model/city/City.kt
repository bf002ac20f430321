/*
 * City as Gson reads it; Serializable so that ReviewUser can write it into a Parcel.
 */
package com.callator.data.model.city

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class City(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String?,
    @SerializedName("icon") var icon: String?,
    @SerializedName("slug") var slug: String?
) : Serializable
