/*
 * Holds a user's cashback balances and display texts from JSON, and parcels them with no presence
 * flags. Four doubles are followed by three strings, and the CREATOR reads them back positionally
 * in the same order.
 */
package com.callator.data.model.cashback

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedElement

class UserCashback(
  @SerializedName("balance") var balance: Double,
  @SerializedName("earned_in_lifetime") var earnedLifeTime: Double,
  @SerializedName("earned_in_week") var earnedWeek: Double,
  @SerializedName("pending_balance") var pendingBalance: Double,
  @SerializedName("current_balance_text") var currentBalanceText: String,
  @SerializedName("lifetime_text") var lifetimeText: String,
  @SerializedName("pending_text") var pendingText: String
) : Parcelable, TypedElement {

  constructor() : this(
    0.0, 0.0, 0.0, 0.0,
    "",
    "",
    ""
  )

  override fun getItemType(): Int {
    return 130
  }

  override fun describeContents() = 0

  /**
   * Every field is non-null, so each value is written directly with no flag in front.
   */
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeDouble(balance)
    out.writeDouble(earnedLifeTime)
    out.writeDouble(earnedWeek)
    out.writeDouble(pendingBalance)
    out.writeString(currentBalanceText)
    out.writeString(lifetimeText)
    out.writeString(pendingText)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<UserCashback> = object : Parcelable.Creator<UserCashback> {
      override fun createFromParcel(parcel: Parcel): UserCashback {
        // Arguments are evaluated left to right. The four readDouble calls fill balance,
        // earnedLifeTime, earnedWeek and pendingBalance in that order, and then the three strings
        // follow. Each !! throws if a string was read back as null.
        return UserCashback(
          parcel.readDouble(),
          parcel.readDouble(),
          parcel.readDouble(),
          parcel.readDouble(),
          parcel.readString()!!,
          parcel.readString()!!,
          parcel.readString()!!
        )
      }

      override fun newArray(size: Int): Array<UserCashback?> {
        return arrayOfNulls(size)
      }
    }
  }
}
