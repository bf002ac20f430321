/*
 * Models a brand that Gson fills from JSON by the SerializedName keys and that can be passed
 * between Android components as a Parcelable. writeToParcel flattens the fields in a fixed order,
 * and CREATOR.createFromParcel reads them back in that same order. Nested Category,
 * BusinessCategory and Online values are written inline by their own writeToParcel and read back
 * by their own CREATOR. Any change to the field order on one side must be copied to the other.
 */
package com.callator.data.model.brand

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedCell
import com.callator.adapter.TypedElement
import com.callator.adapter.TypedItem
import com.callator.data.model.category.BusinessCategory
import com.callator.data.model.category.Category

open class Brand(
  @SerializedName("id") var id: Int,
  @SerializedName("name") var name: String?,
  @SerializedName("logo") var logo: String?,
  @SerializedName("description") var description: String?,
  @SerializedName("type") var type: String?,
  @SerializedName("share_msg") var shareMsg: String?,
  @SerializedName("share_url") var shareUrl: String?,
  @SerializedName("rating") var rating: Float?,
  @SerializedName("rating_count") var ratingCount: Int,
  @SerializedName("review_count") var reviewCount: Int,
  @SerializedName("specialities") var specialities: String?,
  @SerializedName("card_tag") var cardTag: String?,
  @SerializedName("is_bookmarked") var isBookmarked: Boolean,
  @SerializedName("categories") var category: ArrayList<Category>?,
  @SerializedName("business_category") var businessCategory: BusinessCategory?,
  @SerializedName("online") var online: Online?,
  @SerializedName("offerings") var offerings: ArrayList<String?>?,
  @SerializedName("offer_selected") var offerSelected: String?
) : TypedItem, TypedElement, TypedCell, Parcelable {

  /**
   * Fills strings with empty text, numbers with zero and nested values with fresh empty objects
   * instead of null. Gson uses a no-argument constructor when one exists, so JSON keys that are
   * missing keep these defaults.
   */
  constructor() : this(
    0,
    "",
    "",
    "",
    "",
    "",
    "",
    0f,
    0,
    0,
    "",
    "",
    false,
    category = ArrayList(),
    businessCategory = BusinessCategory(),
    online = Online(),
    offerings = ArrayList(),
    offerSelected = ""
  )

  override fun getItemType(): Int {
    return 100
  }

  override fun describeContents() = 0

  // Nullable values are preceded by a flag: 1 when present, 0 when null
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(id)
    out.writeString(name)
    out.writeString(logo)
    out.writeString(description)
    out.writeString(type)
    out.writeString(shareMsg)
    out.writeString(shareUrl)
    // A rating of 4.5 writes 1 and then 4.5, while a null rating writes only 0 and no float.
    if (rating == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeFloat(rating!!)
    }
    out.writeInt(ratingCount)
    out.writeInt(reviewCount)
    out.writeString(specialities)
    out.writeString(cardTag)
    // Booleans are stored as ints, and the reader treats any non-zero value as true.
    out.writeInt(if (isBookmarked) 1 else 0)
    // A list of two categories writes 1, then 2, then both Category payloads. An empty list writes
    // 1 and then 0, so it comes back empty rather than null.
    if (category == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(category!!.size)
      category!!.forEach {
        it.writeToParcel(out, flags)
      }
    }
    if (businessCategory == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      businessCategory!!.writeToParcel(out, flags)
    }
    if (online == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      online!!.writeToParcel(out, flags)
    }
    // writeStringList stores a null list as a length of -1, which createStringArrayList turns back
    // into null, so no extra flag is needed here.
    out.writeStringList(offerings)
    out.writeString(offerSelected)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Brand> = object : Parcelable.Creator<Brand> {
      override fun createFromParcel(parcel: Parcel): Brand {
        // Each read matches one write in writeToParcel, in the same order. One read too many or
        // too few would shift every field after it.
        val id = parcel.readInt()
        val name = parcel.readString()
        val logo = parcel.readString()
        val description = parcel.readString()
        val type = parcel.readString()
        val shareMsg = parcel.readString()
        val shareUrl = parcel.readString()
        var rating: Float? = null
        if (parcel.readInt() != 0) {
          rating = parcel.readFloat()
        }
        val ratingCount = parcel.readInt()
        val reviewCount = parcel.readInt()
        val specialities = parcel.readString()
        val cardTag = parcel.readString()
        val isBookmarked = parcel.readInt() != 0

        var categories: ArrayList<Category>? = null
        if (parcel.readInt() != 0) {
          val catLen = parcel.readInt()
          // A stored count of zero still gives an empty, non-null list.
          categories = ArrayList(catLen)
          for (x in 0 until catLen) {
            categories.add(Category.CREATOR.createFromParcel(parcel))
          }
        }

        val businessCategory = if (parcel.readInt() != 0)
          BusinessCategory.CREATOR.createFromParcel(parcel) else null

        val online = if (parcel.readInt() != 0)
          Online.CREATOR.createFromParcel(parcel) else null

        // The last two arguments read from the parcel inline. Kotlin evaluates arguments left to
        // right, so offerings is read before offerSelected, which matches the write order.
        return Brand(
          id,
          name,
          logo,
          description,
          type,
          shareMsg,
          shareUrl,
          rating,
          ratingCount,
          reviewCount,
          specialities,
          cardTag,
          isBookmarked,
          categories,
          businessCategory,
          online,
          parcel.createStringArrayList(),
          parcel.readString()
        )
      }

      override fun newArray(size: Int): Array<Brand?> {
        return arrayOfNulls(size)
      }
    }
  }
}
