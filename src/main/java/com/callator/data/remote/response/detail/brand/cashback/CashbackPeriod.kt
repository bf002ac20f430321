/*
 * Holds a cashback end date, its display text and a title, read by Gson and written to a Parcel.
 */
package com.callator.data.remote.response.detail.brand.cashback

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CashbackPeriod(

        @SerializedName("end_date") val endDate: String?,
        @SerializedName("end_date_text") val endDateText: String?,
        @SerializedName("title") private val title: String?) : Parcelable {

    /**
     * Defaults every field to an empty string so absent JSON keys do not leave nulls.
     */
    constructor() : this("", "", "")

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here must match createFromParcel: end date, end date text, title.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(endDate)
        out.writeString(endDateText)
        out.writeString(title)
    }

    companion object CREATOR : Parcelable.Creator<CashbackPeriod> {

        override fun createFromParcel(parcel: Parcel): CashbackPeriod {
            return CashbackPeriod(parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CashbackPeriod?> {
            return arrayOfNulls(size)
        }
    }
}
