/*
 * Holds the text and two button labels of an in-app popup read from JSON; only title is read-only
 * and nullable.
 */
package com.callator.data.model.popup

import com.google.gson.annotations.SerializedName

class InAppWebviewPopup(
        @SerializedName("title")
        val title: String? = "",
        @SerializedName(value = "message")
        var message: String = "",
        @SerializedName(value = "btn_cta_primary")
        var btnCtaPrimary: String = "",
        @SerializedName("btn_cta_secondary")
        var btnCtnSecondary: String = ""
)
