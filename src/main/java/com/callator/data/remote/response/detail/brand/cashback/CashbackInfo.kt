/*
 * Holds the title, subtitle, description and fulfilment text that Gson reads for cashback, and
 * flattens them into a Parcel.
 */
package com.callator.data.remote.response.detail.brand.cashback

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CashbackInfo(@SerializedName("title") val title: String?,
                   @SerializedName("sub_title") val subTitle: String?,
                   @SerializedName("description") val description: String?,
                   @SerializedName("fulfilled_by_text") val fulfilledByText: String?) : Parcelable {

    /**
     * Gives Gson a no-arg constructor, so keys missing from the JSON stay as empty strings rather
     * than null.
     */
    constructor() : this("", "", "", "")

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The four strings are written in a fixed order that createFromParcel reads back one by one;
     * null strings survive the round trip.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(subTitle)
        out.writeString(description)
        out.writeString(fulfilledByText)
    }

    companion object CREATOR : Parcelable.Creator<CashbackInfo> {

        override fun createFromParcel(parcel: Parcel): CashbackInfo {
            return CashbackInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString())
        }

        override fun newArray(size: Int): Array<CashbackInfo?> {
            return arrayOfNulls(size)
        }
    }
}
