/*
 * Gson-mapped record of an image, an id and a redirect URL whose constructor default is an empty
 * string.
 */
package com.callator.data.model

import com.google.gson.annotations.SerializedName

class GetStarted(
    @SerializedName("image") var image: String?,
    @SerializedName("id") var id: Int,
    @SerializedName("redirect_url") var redirectUrl: String? = ""
)
