/*
 * Named location with coordinates, read by Gson; Serializable so that ReviewUser can write it into
 * a Parcel.
 */
package com.callator.data.model.city

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Location(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String?,
    @SerializedName("latitude") var latitude: Double = 0.0,
    @SerializedName("longitude") var longitude: Double = 0.0
) : Serializable
