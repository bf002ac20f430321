/*
 * Holds the text of a cashback popup as Gson reads it from JSON. Only title is declared non-null
 * and every other field may be null, and the wallet_button_text and amount keys fill buttonTitle
 * and cashbackAmount.
 */
package com.callator.data.model.popup

import com.google.gson.annotations.SerializedName

class CashbackPopup(
        @SerializedName("title")
        var title: String,
        @SerializedName("cashback_title")
        var cashbackTitle: String?,
        @SerializedName("name")
        var name: String?,
        @SerializedName("message_1")
        var message1: String?,
        @SerializedName("message_2")
        var message2: String?,
        @SerializedName("share_url")
        var shareUrl: String?,
        @SerializedName("share_msg")
        var shareMsg: String?,
        @SerializedName("wallet_button_text")
        var buttonTitle: String?,
        @SerializedName("amount")
        var cashbackAmount: String?,
        @SerializedName("feature")
        var feature: String?
)
