/*
 * Gson model of a category tree that can be written to a Parcel, with subcategories nested to any
 * depth.
 */
package com.callator.data.model.category

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * A brand category; subcategories have the same shape. Written to a Parcel in field order, with
 * the subcategory count before the subcategories.
 */
class Category(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("slug") var slug: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("image") var image: String? = null,
    @SerializedName("subcategories") var subcategories: ArrayList<Category> = ArrayList()
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(slug)
        parcel.writeString(description)
        parcel.writeString(image)
        // The count tells createFromParcel how many nested categories follow. Each child then
        // writes its own subtree in place, so the whole tree is stored depth first.
        parcel.writeInt(subcategories.size)
        subcategories.forEach { it.writeToParcel(parcel, flags) }
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // This call leaves subcategories at its default empty list, which the loop below
            // fills.
            val category = Category(
                parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
            // Reads the count, then rebuilds that many children by calling this same function
            // recursively. A count of 0 leaves the list empty; a count of 2 reads two complete
            // subtrees in turn.
            repeat(parcel.readInt()) { category.subcategories.add(createFromParcel(parcel)) }
            return category
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
