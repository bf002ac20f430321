/*
 * Gson-mapped banner with an id, an image, a numeric redirect id and a Cashback that may be null.
 */
package com.callator.data.model

import com.google.gson.annotations.SerializedName
import com.callator.data.model.cashback.Cashback

class Banner(
    @SerializedName("id") var id: Int,
    @SerializedName("image") var image: String?,
    @SerializedName("redirect_id") var redirectId: Int,
    @SerializedName("cashback") var cashback: Cashback?
)
