/*
 * Holds a welcome popup's title, name, text and button label; the JSON key desc fills message.
 */
package com.callator.data.model.popup

import com.google.gson.annotations.SerializedName

class WelcomePopup(
        @SerializedName("title")
        var title: String,
        @SerializedName("name")
        var name: String?,
        @SerializedName("desc")
        var message: String?,
        @SerializedName("button_text")
        var buttonText: String?
)
