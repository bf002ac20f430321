package com.callator.data.model.city

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class Location(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String?
) : Serializable
