/*
 * Carries a single home-feed reward rather than a list: an optional title, "valid_till",
 * "reward_text" and image, each a nullable string, plus a header.
 */
package com.callator.data.remote.home.reward

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedRow
import com.callator.data.model.ui.Header
import com.callator.data.remote.response.BaseResponse

class RewardData(
    @SerializedName("title")
    val title: String?,
    @SerializedName("valid_till")
    val validTill: String?,
    @SerializedName("reward_text")
    val rewardText: String?,
    @SerializedName("image")
    val image: String?,
    val header: Header
) : BaseResponse(), TypedRow {
    // Adapter view type of this home section
    override fun getItemType(): Int {
        // The value stays the same even when every reward field is null.
        return 65
    }
}
