/*
 * Gson model of an invite image; the image is null when absent.
 */
package com.callator.data.model

import com.google.gson.annotations.SerializedName

class Invite(
    @SerializedName("image") var image: String?
)
