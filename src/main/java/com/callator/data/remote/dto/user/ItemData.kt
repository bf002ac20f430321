package com.callator.data.remote.dto.user

import com.google.gson.annotations.SerializedName
import com.callator.data.model.user.Level

/**
 * The list under "data" of SingleDataResponse; items is null when the key is absent.
 */
data class ItemData(
    @SerializedName("items")
    val items: ArrayList<Level>?
)
