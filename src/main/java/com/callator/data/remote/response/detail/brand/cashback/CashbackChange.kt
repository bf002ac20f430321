/*
 * Carries one category's previous and current cashback and its discount type, parsed by Gson and
 * written to a Parcel as a Parcelable.
 */
package com.callator.data.remote.response.detail.brand.cashback

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class CashbackChange(

        @SerializedName("category") val category: String?,
        @SerializedName("previous_cashback") private val previousCashback: Double,
        @SerializedName("current_cashback") val currentCashback: Double,
        @SerializedName("discount_type") val discountType: String?) : Parcelable {

    constructor() : this("", 0.0, 0.0, "")

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Write order must match the read order in createFromParcel: category, previous, current,
     * discount type; swapping the two doubles would silently swap the values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(category)
        out.writeDouble(previousCashback)
        out.writeDouble(currentCashback)
        out.writeString(discountType)
    }

    companion object CREATOR : Parcelable.Creator<CashbackChange> {

        /**
         * Arguments evaluate left to right, so the first readDouble fills previousCashback.
         */
        override fun createFromParcel(parcel: Parcel): CashbackChange {
            return CashbackChange(parcel.readString(), parcel.readDouble(), parcel.readDouble(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CashbackChange?> {
            return arrayOfNulls(size)
        }
    }
}
