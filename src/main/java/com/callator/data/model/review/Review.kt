/*
 * Holds one review that Gson fills from JSON by the SerializedName keys, shows as a typed list
 * entry and travels between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must read and write the fields in the same order. Each nullable rating, list or user
 * is preceded by an int flag, 0 for null and 1 for present. Each list is written as its size
 * followed by its items.
 */
package com.callator.data.model.review

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.adapter.TypedEntry
import com.callator.data.model.brand.Brand
import com.callator.data.model.model.Photos
import com.callator.data.remote.dto.user.ReviewUser
import com.callator.data.remote.wall.WallMessage

/**
 * Defaults let Gson and callers build an empty review; the JSON key like_count fills helpfulCount
 * and is_liked fills isHelpful.
 */
data class Review(

    @field:SerializedName("id")
    var id: Int = 0,

    @field:SerializedName("rating")
    var rating: Float? = 0.0f,

    @field:SerializedName("message")
    var message: String? = "",

    @field:SerializedName("share_msg")
    var shareMsg: String? = "",

    @field:SerializedName("share_url")
    var shareUrl: String? = "",

    @field:SerializedName("created_at")
    var createdAt: String? = "",

    @field:SerializedName("like_count")
    var helpfulCount: Int = 0,

    @field:SerializedName("comment_count")
    var commentCount: Int = 0,

    @field:SerializedName("is_liked")
    var isHelpful: Boolean = false,

    @field:SerializedName("comments")
    var comments: ArrayList<Comments>? = ArrayList(),

    @field:SerializedName("photos")
    var photos: ArrayList<Photos>? = ArrayList(),

    @field:SerializedName("photo_count")
    var photosCount : Int = 0,

    @field:SerializedName("brand")
    var brand: Brand? = null,

    @field:SerializedName("user")
    var user: ReviewUser? =null): WallMessage (), TypedEntry, Parcelable {

    /**
     * Returns the fixed type code 2 for this entry through TypedEntry.
     */
    override fun getItemType(): Int = 2

    // Reads the fields in the same order writeToParcel writes them.
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readFloat(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else ArrayList<Comments>().apply {
            // Reads back the element count written before the items, then decodes that many
            // Comments in sequence.
            repeat(parcel.readInt()) {
                add(Comments.CREATOR.createFromParcel(parcel))
            }
        },
        if (parcel.readInt() == 0) null else ArrayList<Photos>().apply {
            repeat(parcel.readInt()) {
                add(Photos.CREATOR.createFromParcel(parcel))
            }
        },
        parcel.readInt(),
        parcel.readParcelable(Review::class.java.classLoader),
        if (parcel.readInt() == 0) null else ReviewUser.CREATOR.createFromParcel(parcel)
    )

    /**
     * The write order sets the format the Parcel constructor expects, so adding or reordering a
     * field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        // A null rating is written as the single flag 0, and a rating of 4.5 is written as flag 1
        // then 4.5f.
        if (rating == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeFloat(rating!!)
        }
        parcel.writeString(message)
        parcel.writeString(shareMsg)
        parcel.writeString(shareUrl)
        parcel.writeString(createdAt)
        parcel.writeInt(helpfulCount)
        parcel.writeInt(commentCount)
        // Parcel has no plain boolean write here, so isHelpful is written as 1 or 0.
        parcel.writeInt(if (isHelpful) 1 else 0)
        // A list of two comments is written as 1, 2 and then each comment's own fields; an empty
        // list is written as 1, 0.
        if (comments == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(comments!!.size)
            for (comment in comments!!) {
                comment.writeToParcel(parcel, flags)
            }
        }
        if (photos == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(photos!!.size)
            for (photo in photos!!) {
                photo.writeToParcel(parcel, flags)
            }
        }
        parcel.writeInt(photosCount)
        // writeParcelable stores the class name with the data, and readParcelable in the
        // constructor reads it back.
        parcel.writeParcelable(brand, flags)
        // The user uses the same 0 or 1 presence flag as the rating and the lists.
        if (user == null)
            parcel.writeInt(0)
        else {
        parcel.writeInt(1)
        user!!.writeToParcel(parcel,flags)
        }
    }

    override fun describeContents(): Int = 0
    /**
     * Android finds this companion by the name CREATOR when it rebuilds a Review from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Review> {
        override fun createFromParcel(parcel: Parcel): Review {
            return Review(parcel)
        }

        /**
         * Returns an array of nulls that the Parcel framework fills in.
         */
        override fun newArray(size: Int): Array<Review?> {
            return arrayOfNulls(size)
        }
    }
}
