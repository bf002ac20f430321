/*
 * A business category that Gson parses from JSON and that can be passed around as a Parcelable.
 * Both fields are nullable, so id is written with writeValue, which can record null, and read back
 * with readValue. Both sides use the same order: id first, then name.
 */
package com.callator.data.model.category

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class BusinessCategory(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("name") var name: String? = null
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(id)
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<BusinessCategory> {
        override fun createFromParcel(parcel: Parcel): BusinessCategory {
            return BusinessCategory(
                parcel.readValue(Int::class.java.classLoader) as Int?,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<BusinessCategory?> {
            return arrayOfNulls(size)
        }
    }
}
