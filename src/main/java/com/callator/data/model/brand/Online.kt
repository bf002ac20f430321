/*
 * Wraps an optional Cashback and a message string, and parcels them. A presence flag comes first,
 * then the inline Cashback payload if there is one, then the string.
 */
package com.callator.data.model.brand

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.data.model.cashback.Cashback

class Online(
  @SerializedName("cashback") var cashback: Cashback?,
  @SerializedName("city_context_message") var cityContextMessage: String?
) : Parcelable {

  /**
   * Defaults to an empty Cashback and empty text rather than nulls.
   */
  constructor() : this(Cashback(), "")

  override fun describeContents() = 0

  // The cashback is preceded by a flag: 1 when present, 0 when null
  override fun writeToParcel(out: Parcel, flags: Int) {
    if (cashback == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      cashback!!.writeToParcel(out, flags)
    }
    out.writeString(cityContextMessage)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Online> = object : Parcelable.Creator<Online> {
      override fun createFromParcel(parcel: Parcel): Online {
        // If the flag is zero, no Cashback bytes are consumed, and the next read is the message
        // string.
        val cashback = if (parcel.readInt() != 0)
          Cashback.CREATOR.createFromParcel(parcel) else null

        return Online(
          cashback,
          parcel.readString()
        )
      }

      override fun newArray(size: Int): Array<Online?> {
        return arrayOfNulls(size)
      }
    }
  }
}
