/*
 * Gson-mapped record pairing an id and an image with a redirect URL whose constructor default is
 * null.
 */
package com.callator.data.model

import com.google.gson.annotations.SerializedName

class Vas(
    @SerializedName("id") var id: Int,
    @SerializedName("redirect_url") var redirectUrl: String? = null,
    @SerializedName("image") var image: String?
)
