/*
 * Row of three private strings from keys "text1" to "text3", shaped like InfoRowItem but reporting
 * TypedRow2 itemType 1706.
 */
package com.callator.data.remote.feed.item

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedRow2

class NoticeRowItem(
    @SerializedName("text1")
    private val firstText: String,
    @SerializedName("text2")
    private val secondText: String,
    @SerializedName("text3")
    private val thirdText: String,
) : TypedRow2 {
    override val itemType: Int
        get() = 1706

}
