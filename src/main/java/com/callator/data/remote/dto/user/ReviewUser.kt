/*
 * Carries a user from API responses into screens and bundles. Gson sets the properties directly,
 * so the no-argument constructor and the property defaults supply the starting values. For
 * parcelling, writeToParcel writes every field in sequence and the Parcel constructor reads them
 * back one by one in the same sequence. Nested objects use the form each type supports: City and
 * Location are written as Serializable, while Level, Badge and UserCashback are written as
 * Parcelable.
 */
package com.callator.data.remote.dto.user

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.data.model.cashback.UserCashback
import com.callator.data.model.city.City
import com.callator.data.model.city.Location
import com.callator.data.model.user.Badge
import com.callator.data.model.user.Level

/**
 * A user as the API returns it: the fields of the cached User profile, plus isFollowing from the
 * viewer's side, image and activated (reminder sent) in the invited-friends lists, and userType
 * ("user" or a brand) on comment authors.
 * writeToParcel and the Parcel constructor keep the same field order.
 */
class ReviewUser() : Parcelable {
    @SerializedName("id") var id: Int? = 0
    @SerializedName("name") var name: String? = ""
    @SerializedName("email") var email: String? = ""
    @SerializedName("handle") var handle: String? = ""
    @SerializedName("gender") var gender: String? = ""
    @SerializedName("date_of_birth") var dateOfBirth: String? = ""
    @SerializedName("mobile_number") var mobileNumber: String? = ""
    @SerializedName("device_token") var deviceToken: String? = ""
    @SerializedName("profile_image") var profileImage: String? = ""
    @SerializedName("created_at") var createdAt: String? = ""
    @SerializedName("follower_count") var followerCount: Int? = 0
    @SerializedName("following_count") var followingCount: Int? = 0
    @SerializedName("approximate_savings") var approximateSavings: Double? = 0.0
    @SerializedName("review_count") var reviewCount: Int? = 0
    @SerializedName("bookmark_count") var bookmarkCount: Int? = 0
    @SerializedName("invited_friends_count") var invitedFriendsCount: Int? = 0
    /**
     * Sets the JVM getter name to getIsRegister instead of the isRegister that Kotlin would
     * generate for a Boolean named this way.
     */
    @get:JvmName("getIsRegister")
    @SerializedName("is_register") var isRegister: Boolean = false
    @SerializedName("city") var city: City? = null
    @SerializedName("location") var location: Location? = null
    @SerializedName("level") var level: Level? = null
    @SerializedName("badge") var badge: Badge? = null
    @SerializedName("share_msg") var shareMsg: String? = ""
    @SerializedName("share_url") var shareUrl: String? = ""
    @SerializedName("order_count") var orderCount: Int? = 0
    @SerializedName("social_media_id") var socialMediaId: String? = ""
    @SerializedName("social_media_type") var socialMediaType: String? = ""
    @SerializedName("cashback") var cashBack: UserCashback? = null
    @SerializedName("is_following") var isFollowing: Boolean? = false
    @SerializedName("image") var image: String? = ""
    @SerializedName("activated") var activated: Boolean? = false
    @SerializedName("user_type") var userType: String? = ""

    constructor(parcel: Parcel) : this() {
        // Class loader that readValue and readParcelable use to resolve the boxed and Parcelable
        // types written by writeToParcel.
        val loader = ReviewUser::class.java.classLoader
        // Nullable numbers go through readValue, so a null written by writeValue comes back as
        // null instead of 0.
        id = parcel.readValue(loader) as Int?
        name = parcel.readString()
        email = parcel.readString()
        handle = parcel.readString()
        gender = parcel.readString()
        dateOfBirth = parcel.readString()
        mobileNumber = parcel.readString()
        deviceToken = parcel.readString()
        profileImage = parcel.readString()
        createdAt = parcel.readString()
        followerCount = parcel.readValue(loader) as Int?
        followingCount = parcel.readValue(loader) as Int?
        approximateSavings = parcel.readValue(loader) as Double?
        reviewCount = parcel.readValue(loader) as Int?
        bookmarkCount = parcel.readValue(loader) as Int?
        invitedFriendsCount = parcel.readValue(loader) as Int?
        isRegister = parcel.readInt() != 0
        // City and Location are Serializable rather than Parcelable, so they are read with
        // readSerializable, at the same position where writeToParcel writes them.
        city = parcel.readSerializable() as City?
        location = parcel.readSerializable() as Location?
        level = parcel.readParcelable(loader)
        // Read at the same position where writeToParcel writes the badge; null comes back as null.
        badge = parcel.readParcelable(loader)
        shareMsg = parcel.readString()
        shareUrl = parcel.readString()
        orderCount = parcel.readValue(loader) as Int?
        socialMediaId = parcel.readString()
        socialMediaType = parcel.readString()
        // cashBack is read after socialMediaType, matching its place in writeToParcel.
        cashBack = parcel.readParcelable(loader)
        isFollowing = parcel.readValue(loader) as Boolean?
        image = parcel.readString()
        activated = parcel.readValue(loader) as Boolean?
        userType = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The order must match the Parcel constructor exactly, because a Parcel holds no field
        // names. A new field has to be added at the same position on both sides.
        parcel.writeValue(id)
        parcel.writeString(name)
        parcel.writeString(email)
        parcel.writeString(handle)
        parcel.writeString(gender)
        parcel.writeString(dateOfBirth)
        parcel.writeString(mobileNumber)
        parcel.writeString(deviceToken)
        parcel.writeString(profileImage)
        parcel.writeString(createdAt)
        parcel.writeValue(followerCount)
        parcel.writeValue(followingCount)
        parcel.writeValue(approximateSavings)
        parcel.writeValue(reviewCount)
        parcel.writeValue(bookmarkCount)
        parcel.writeValue(invitedFriendsCount)
        // isRegister is a non-null Boolean, so it is stored as 1 or 0; on reading, any non-zero
        // int counts as true.
        parcel.writeInt(if (isRegister) 1 else 0)
        parcel.writeSerializable(city)
        parcel.writeSerializable(location)
        // writeParcelable records the object's class before its fields, and a null level, badge or
        // cashBack is written and read back as null.
        parcel.writeParcelable(level, flags)
        parcel.writeParcelable(badge, flags)
        parcel.writeString(shareMsg)
        parcel.writeString(shareUrl)
        parcel.writeValue(orderCount)
        parcel.writeString(socialMediaId)
        parcel.writeString(socialMediaType)
        parcel.writeParcelable(cashBack, flags)
        parcel.writeValue(isFollowing)
        parcel.writeString(image)
        parcel.writeValue(activated)
        parcel.writeString(userType)
    }

    /**
     * 0 because none of the fields holds a file descriptor.
     */
    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<ReviewUser> {
        /**
         * Delegates to the secondary constructor, which reads the fields in writeToParcel order.
         */
        override fun createFromParcel(parcel: Parcel) = ReviewUser(parcel)

        /**
         * Creates an array of the requested size with every slot null.
         */
        override fun newArray(size: Int) = arrayOfNulls<ReviewUser?>(size)
    }
}
