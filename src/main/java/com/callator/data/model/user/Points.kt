/*
 * Carries four integer point counts (earned, current, starting and ending), mapped from JSON by
 * Gson and passed between Android components as a Parcelable that holds no file descriptors.
 */
package com.callator.data.model.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Points(
    @SerializedName("earned") var earned: Int,
    @SerializedName("current") var current: Int,
    @SerializedName("starting") var starting: Int,
    @SerializedName("ending") var ending: Int
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(earned)
        parcel.writeInt(current)
        parcel.writeInt(starting)
        parcel.writeInt(ending)
    }

    companion object CREATOR : Parcelable.Creator<Points> {
        /**
         * Reads the four ints in the order writeToParcel wrote them. Reordering only one side
         * would silently shift values, for example putting current into earned.
         */
        override fun createFromParcel(parcel: Parcel): Points {
            return Points(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Points?> {
            return arrayOfNulls(size)
        }
    }
}
