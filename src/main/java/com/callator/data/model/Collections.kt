/*
 * Gson-mapped collection record that is also Parcelable; the JSON key "banner" fills the image
 * property. Fields are written and read in one fixed order, and every string is read back as
 * nullable, so nulls survive a round trip.
 */
package com.callator.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Collections(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String? = "",
    @SerializedName("description") var description: String? = "",
    @SerializedName("slug") var slug: String? = "",
    @SerializedName("banner") var image: String?,
    @SerializedName("web_icon") var webIcon: String?,
    @SerializedName("share_msg") var shareMsg: String?,
    @SerializedName("share_url") var shareURL: String?
) : Parcelable {

    /**
     * No-arg constructor with id 0 and every string empty rather than null.
     */
    constructor() : this(0, "", "", "", "", "", "", "")

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(description)
        parcel.writeString(slug)
        parcel.writeString(image)
        parcel.writeString(webIcon)
        parcel.writeString(shareMsg)
        parcel.writeString(shareURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Collections> {
        /**
         * Reads fields in exactly the order writeToParcel wrote them; reordering either side would
         * shift values into the wrong properties.
         */
        override fun createFromParcel(parcel: Parcel): Collections {
            return Collections(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Collections?> {
            return arrayOfNulls(size)
        }
    }

}
