/*
 * TypedItem2 row of type 1904 holding a mutable list of Faq, which is read from the "title" key.
 */
package com.callator.data.remote.feed.referral

import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedItem2
import com.callator.data.model.ui.Faq

class FaqList(
    @SerializedName("title")
    var faq: ArrayList<Faq> = ArrayList(),
) : TypedItem2 {
    override val itemType: Int
        get() = 1904

}
