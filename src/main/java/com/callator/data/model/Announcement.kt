/*
 * Gson-mapped announcement holding an id, an image and a redirect URL whose constructor default is
 * null.
 */
package com.callator.data.model

import com.google.gson.annotations.SerializedName

class Announcement(
    @SerializedName("id") var id: Int,
    @SerializedName("redirect_url") var redirectUrl: String? = null,
    @SerializedName("image") var image: String?
)
