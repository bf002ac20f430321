/*
 * Holds five progress counts from the JSON keys progress_1 to progress_5, and parcels them as five
 * plain ints. It has no null fields, so no presence flags are needed.
 */
package com.callator.data.model.review

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class RatingBreakDown(
    @SerializedName("progress_1")
    var progressOne: Int,
    @SerializedName("progress_2")
    var progressTwo: Int,
    @SerializedName("progress_3")
    var progressThree: Int,
    @SerializedName("progress_4")
    var progressFour: Int,
    @SerializedName("progress_5")
    var progressFive: Int
) : Parcelable {

    /**
     * All-zero breakdown, usable when no server data exists.
     */
    constructor() : this(
        progressOne = 0,
        progressTwo = 0,
        progressThree = 0,
        progressFour = 0,
        progressFive = 0
    )

    /**
     * Reads progressOne through progressFive in the same order that writeToParcel writes them.
     * Rating's parcel constructor calls this mid-stream, so exactly five ints are consumed.
     */
    constructor(parcel: Parcel) : this(
        progressOne = parcel.readInt(),
        progressTwo = parcel.readInt(),
        progressThree = parcel.readInt(),
        progressFour = parcel.readInt(),
        progressFive = parcel.readInt()
    )

    override fun describeContents() = 0

    /**
     * Writes exactly five ints, which the parcel constructor reads back in the same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(progressOne)
            writeInt(progressTwo)
            writeInt(progressThree)
            writeInt(progressFour)
            writeInt(progressFive)
        }
    }

    companion object CREATOR : Parcelable.Creator<RatingBreakDown> {
        override fun createFromParcel(parcel: Parcel) = RatingBreakDown(parcel)
        override fun newArray(size: Int) = arrayOfNulls<RatingBreakDown?>(size)
    }
}
