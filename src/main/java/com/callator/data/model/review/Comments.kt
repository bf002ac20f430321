/*
 * Holds one review comment, mapped from JSON by Gson and passed between Android components as a
 * Parcelable. The parcel constructor reads fields in exactly the order that writeToParcel writes
 * them. The optional user is stored as a presence flag followed by its own parcel data.
 */
package com.callator.data.model.review

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.data.remote.dto.user.ReviewUser

data class Comments(
    @SerializedName("id")
    var id: Int,
    @SerializedName("comment")
    var comment: String? = null,
    @SerializedName("created_at")
    var createdAt: String,
    @SerializedName("like_count")
    var helpfulCount: Int,
    @SerializedName("is_liked")
    var isHelpful: Boolean,
    @SerializedName("user")
    var user: ReviewUser?
) : Parcelable {

    /**
     * Each read must line up with a write in writeToParcel. If the order changes on only one side,
     * later fields are decoded from the wrong bytes.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        comment = parcel.readString(),
        createdAt = parcel.readString()!!,
        helpfulCount = parcel.readInt(),
        isHelpful = parcel.readInt() != 0,
        user = parcel.readInt().takeIf { it != 0 }?.let { ReviewUser.createFromParcel(parcel) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(id)
            writeString(comment)
            writeString(createdAt)
            writeInt(helpfulCount)
            writeInt(if (isHelpful) 1 else 0)

            // Writing 0 for null and 1 before the user's data lets the reader tell whether
            // ReviewUser fields follow.
            if (user == null)
                writeInt(0)
            else {
                writeInt(1)
                user?.writeToParcel(this, flags)
            }
        }
    }

    /**
     * The companion is named CREATOR so that the Parcelable framework can find it to rebuild
     * instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<Comments> {
        override fun createFromParcel(parcel: Parcel) = Comments(parcel)
        override fun newArray(size: Int) = arrayOfNulls<Comments?>(size)
    }
}
