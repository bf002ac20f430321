package com.callator.data.remote.listing

import com.google.gson.annotations.SerializedName

/**
 * What to share for a brand or campaign: a title, a message, an image and the link to it. Any of
 * them is null when the response omits it.
 */
class ShareData {
    @SerializedName("title")
    val title: String? = null
    @SerializedName("message")
    val message: String? = null
    @SerializedName("image_url")
    val imageUrl: String? = null
    @SerializedName("link")
    val link: String? = null
}
