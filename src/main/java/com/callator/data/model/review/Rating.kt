/*
 * Holds an item's rating summary as a Gson-mapped, Parcelable adapter cell. The nested
 * RatingBreakDown is optional. It is parcelled behind an int flag and handled by its own CREATOR.
 */
package com.callator.data.model.review

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedCell

class Rating(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String?,
    @SerializedName("logo")
    var logo: String?,
    @SerializedName("rating")
    var rating: Float,
    @SerializedName("rating_count")
    var ratingCount: Int,
    @SerializedName("review_count")
    var reviewCount: Int,
    @SerializedName("purchase_date")
    var purchased: String?,
    @SerializedName("average_rating")
    var averageRating: Float,
    @SerializedName("rating_breakdown")
    var ratingBreakDown: RatingBreakDown?
) : TypedCell, Parcelable {

    /**
     * Empty placeholder in which all numbers are zero and name and logo are empty strings.
     * purchased and ratingBreakDown stay null, so later parcelling writes a 0 flag and no
     * breakdown data.
     */
    constructor() : this(
        id = 0,
        name = "",
        logo = "",
        rating = 0.0F,
        ratingCount = 0,
        reviewCount = 0,
        purchased = null,
        averageRating = 0.0F,
        ratingBreakDown = null
    )

    /**
     * Reads must follow writeToParcel's sequence exactly: int, two strings, float, two ints,
     * string, float, flag.
     */
    constructor(parcel: Parcel) : this(
        id = parcel.readInt(),
        name = parcel.readString(),
        logo = parcel.readString(),
        rating = parcel.readFloat(),
        ratingCount = parcel.readInt(),
        reviewCount = parcel.readInt(),
        purchased = parcel.readString(),
        averageRating = parcel.readFloat(),

        ratingBreakDown = parcel.readInt().takeIf { it != 0 }?.let { RatingBreakDown.createFromParcel(parcel) }
    )

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(id)
            writeString(name)
            writeString(logo)
            writeFloat(rating)
            writeInt(ratingCount)
            writeInt(reviewCount)
            writeString(purchased)
            writeFloat(averageRating)
            // The flag is written before any breakdown data, so the reader knows whether five ints
            // follow.
            if (ratingBreakDown == null)
                writeInt(0)
            else {
                writeInt(1)
                ratingBreakDown?.writeToParcel(this, flags)
            }
        }
    }

    /**
     * Fixed view type 3, which the adapter uses to pick this cell's layout.
     */
    override fun getItemType(): Int = 3

    /**
     * Named CREATOR so that Parcelable lookup finds it. Rating and other parcels call
     * createFromParcel directly.
     */
    companion object CREATOR : Parcelable.Creator<Rating> {

        override fun createFromParcel(parcel: Parcel) = Rating(parcel)

        override fun newArray(size: Int) = arrayOfNulls<Rating?>(size)
    }
}
