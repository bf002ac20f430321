/*
 * Holds cashback details parsed from JSON and parcels them in a fixed field order. Nested
 * CashbackChange entries are parcelled inline through their own writeToParcel and CREATOR, and so
 * are the optional CashbackInfo and CashbackPeriod. The reader in CREATOR must consume values
 * exactly as writeToParcel produced them, because the parcel stores values by position, not by
 * name.
 */
package com.callator.data.model.cashback

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedItem
import com.callator.data.remote.response.detail.brand.cashback.CashbackChange
import com.callator.data.remote.response.detail.brand.cashback.CashbackInfo
import com.callator.data.remote.response.detail.brand.cashback.CashbackPeriod

class Cashback(
  @SerializedName("redirect_url") var redirectedUrl: String?,
  @SerializedName("redirection_type") var redirectedType: String?,
  @SerializedName("discount_type") var discountType: String?,
  @SerializedName("is_showing") var isShowing: Boolean,
  @SerializedName("categories") var categories: ArrayList<CashbackChange>,
  @SerializedName("animation_info") var animationInfo: CashbackInfo?,
  @SerializedName("previous_cashback") var previousCashback: Double,
  @SerializedName("current_cashback") var currentCashback: Double,
  @SerializedName("upto") var isUpto: Boolean,
  @SerializedName("previous_discount_type") var previousDiscountType: String,
  @SerializedName("max_user_commission") var maxUserCommission: String,
  @SerializedName("description") var description: String,
  @SerializedName("cashback_days") var cashbackDays: String,
  @SerializedName("order_placed") var orderPlaced: String,
  @SerializedName("notified_in") var notifiedIn: String,
  @SerializedName("special_brands_detail") var specialBrandsDetail: CashbackPeriod?
) : Parcelable, TypedItem {

  /**
   * Defaults are empty strings, zero amounts, false flags, an empty category list and empty
   * CashbackInfo and CashbackPeriod objects. This way an instance that Gson builds has no nulls
   * for the keys the JSON leaves out.
   */
  constructor() : this(
    "",
    "",
    "",
    false,
    categories = ArrayList(),
    animationInfo = CashbackInfo(),
    0.0,
    0.0,
    false,
    "",
    "",
    "",
    "",
    "",
    "",
    CashbackPeriod()
  )

  override fun getItemType(): Int {
    return 130
  }

  override fun describeContents() = 0

  // Nullable values are preceded by a flag: 1 when present, 0 when null
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(redirectedUrl)
    out.writeString(redirectedType)
    out.writeString(discountType)
    out.writeInt(if (isShowing) 1 else 0)
    // categories is non-null, so it gets a bare count with no presence flag. Three entries write
    // 3, followed by three CashbackChange payloads.
    out.writeInt(categories.size)
    categories.forEach {
      it.writeToParcel(out, flags)
    }
    if (animationInfo == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      animationInfo!!.writeToParcel(out, flags)
    }
    out.writeDouble(previousCashback)
    out.writeDouble(currentCashback)
    // isUpto is stored as 1 or 0, in the same way as isShowing.
    out.writeInt(if (isUpto) 1 else 0)
    // These six strings have non-null declared types, and the reader unwraps each one with !!.
    out.writeString(previousDiscountType)
    out.writeString(maxUserCommission)
    out.writeString(description)
    out.writeString(cashbackDays)
    out.writeString(orderPlaced)
    out.writeString(notifiedIn)
    // specialBrandsDetail is written last, so its flag is the final int of a Cashback payload.
    if(specialBrandsDetail == null){
      out.writeInt(0)
    }else{
      out.writeInt(1)
      specialBrandsDetail!!.writeToParcel(out, flags)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Cashback> = object : Parcelable.Creator<Cashback> {
      override fun createFromParcel(parcel: Parcel): Cashback {

        val redirectedUrl = parcel.readString()
        val redirectedType = parcel.readString()
        val discountType = parcel.readString()
        val isShowing = parcel.readInt() != 0
        // This always gives a non-null list, and a stored count of 0 leaves it empty.
        val categories = arrayListOf<CashbackChange>()
        val catLen = parcel.readInt()
        for (x in 0 until catLen) {
          categories.add(CashbackChange.CREATOR.createFromParcel(parcel))
        }
        val animationInfo = if (parcel.readInt() != 0)
          CashbackInfo.CREATOR.createFromParcel(parcel) else null

        val previousCashback = parcel.readDouble()
        val currentCashback = parcel.readDouble()
        val isUpto = parcel.readInt() != 0
        // A null string here would throw a NullPointerException, so these reads depend on
        // writeToParcel having written values that are not null.
        val previousDiscountType = parcel.readString()!!
        val maxUserCommission = parcel.readString()!!
        val description = parcel.readString()!!
        val cashbackDays = parcel.readString()!!
        val orderPlaced = parcel.readString()!!
        val notifiedIn = parcel.readString()!!
        val specialBrandsDetail = if (parcel.readInt() != 0)
          CashbackPeriod.CREATOR.createFromParcel(parcel) else null
        return Cashback(
          redirectedUrl,
          redirectedType,
          discountType,
          isShowing,
          categories,
          animationInfo,
          previousCashback,
          currentCashback,
          isUpto,
          previousDiscountType,
          maxUserCommission,
          description,
          cashbackDays,
          orderPlaced,
          notifiedIn,
          specialBrandsDetail
        )
      }

      override fun newArray(size: Int): Array<Cashback?> {
        return arrayOfNulls(size)
      }
    }
  }
}
