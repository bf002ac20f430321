/*
 * Holds a badge's numeric id and optional name and icon, filled by Gson from the JSON keys in the
 * annotations and passed between Android components as a Parcelable.
 */
package com.callator.data.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Badge(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String? = null,
    @SerializedName("icon") var icon: String? = null
) : Parcelable {
    override fun describeContents() = 0

    /**
     * Writes id, name, icon in this order; createFromParcel reads them back in the same order, so
     * both sides must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(icon)
    }

    companion object CREATOR : Parcelable.Creator<Badge> {
        override fun createFromParcel(parcel: Parcel): Badge {
            return Badge(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Badge?> {
            return arrayOfNulls(size)
        }
    }
}
