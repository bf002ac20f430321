/*
 * Describes one photo with its type, its view and like counts, and whether it is liked, as Gson
 * reads it from JSON keys, and carries it between Android components as a Parcelable.
 * writeToParcel and createFromParcel go through the seven fields in the same order, so adding or
 * reordering a field means changing both.
 */
package com.callator.data.model.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Photos(
    @SerializedName("id")
    var id: Int,
    @SerializedName("url")
    var url: String? = "",
    @SerializedName("type")
    var type: Int,
    @SerializedName("views")
    var views: Int,
    @SerializedName("created_at")
    var createdAt: String? = "",
    @SerializedName("likes")
    var likes: Int,
    @SerializedName("is_liked")
    var isLiked: Boolean
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out?.let {
            it.writeInt(this.id)
            it.writeString(this.url)
            it.writeInt(this.type)
            it.writeInt(this.views)
            it.writeString(this.createdAt)
            it.writeInt(this.likes)
            // isLiked is written as 1 or 0 and read back as true for any nonzero int.
            it.writeInt(if (this.isLiked) 1 else 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Photos> {
        override fun createFromParcel(parcel: Parcel): Photos {

            // The arguments follow the write order; url and createdAt stay nullable, so a null
            // string that was written comes back as null.
            return Photos(
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.run {
                    readInt() != 0
                })

        }

        override fun newArray(size: Int): Array<Photos?> {
            return arrayOfNulls(size)
        }
    }
}
