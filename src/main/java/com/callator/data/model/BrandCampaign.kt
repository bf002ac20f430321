/*
 * Campaign record for a brand, filled by Gson from the JSON keys in its annotations and passed
 * between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel must
 * handle the fields in the same order and with the same types, because a Parcel carries no field
 * names. The list adapters tell this row apart from others by its fixed item type.
 */
package com.callator.data.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.data.model.brand.Brand
import com.callator.adapter.TypedCell2
import com.callator.adapter.TypedItem
import com.callator.adapter.TypedRow

class BrandCampaign(
    @SerializedName("brand") var brand: Brand?,
    @SerializedName("id") var id: Int,
    @SerializedName("title") var title: String,
    @SerializedName("sub_title") var subTitle: String,
    @SerializedName("share_msg") var shareMsg: String,
    @SerializedName("share_url") var shareURL: String,
    @SerializedName("image") var image: String,
    @SerializedName("end_date") var endDate: String,
    @SerializedName("previous_cashback") var previousCashback: Double,
    @SerializedName("current_cashback") var currentCashback: Double,
    @SerializedName("discount_type") var discountType: String?,
    @SerializedName("previous_discount_type") var previousDiscountType: String,
    var isExpired: Boolean
) : Parcelable, TypedRow, TypedItem, TypedCell2 {

    // View type used by the list adapters
    override fun getItemType(): Int {
        return 63
    }

    /**
     * No-arg constructor giving a null brand, zero id and cashbacks, empty strings and isExpired
     * false.
     */
    constructor() : this(null, 0, "", "", "", "", "", "", 0.0, 0.0, "", "", false)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(brand, flags)
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(subTitle)
        parcel.writeString(shareMsg)
        parcel.writeString(shareURL)
        parcel.writeString(image)
        parcel.writeString(endDate)
        parcel.writeDouble(previousCashback)
        parcel.writeDouble(currentCashback)
        parcel.writeString(discountType)
        parcel.writeString(previousDiscountType)
        // The Boolean is stored as an int, 1 for true and 0 for false, and any non-zero value read
        // back means true.
        parcel.writeInt(if (isExpired) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BrandCampaign> {
        override fun createFromParcel(parcel: Parcel): BrandCampaign {
            // Reads fields in write order; the non-null assertions throw if a string that was
            // written as null comes back, so only discountType may be null here.
            return BrandCampaign(
                parcel.readParcelable<Brand>(BrandCampaign::class.java.classLoader),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0
            )
        }

        /**
         * Returns an array of the given size filled with nulls, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<BrandCampaign?> {
            return arrayOfNulls(size)
        }
    }

}
