/*
 * Holder for one account's id, optional name, numeric image and balance, mapped from JSON keys of
 * the same names.
 */
package com.callator.data.remote.feed.item

import com.google.gson.annotations.SerializedName

class AccountSummary(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("image")
    val image: Int,
    @SerializedName("accountBalance")
    val accountBalance: Double,
)
