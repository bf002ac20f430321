/*
 * Holds a rewards summary that Gson fills from the JSON keys below, and lets it travel inside
 * Android Parcels. writeToParcel first writes the expiry string. For each of level, badge, points
 * and share it then writes an int flag followed by that object's own parcel data.
 * CREATOR.createFromParcel reads these back in the same order.
 */
package com.callator.data.remote.api.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.callator.data.model.general.Share
import com.callator.data.model.user.Badge
import com.callator.data.model.user.Level
import com.callator.data.model.user.Points

class RewardsSummary(
    @SerializedName("points_expiry")
    val pointsExpiry: String?,
    @SerializedName("level")
    val level: Level?,
    @SerializedName("badge")
    val badge: Badge?,
    @SerializedName("points")
    val points: Points?,
    @SerializedName("share")
    val share: Share?
) : Parcelable {

    // Each nullable parcelable is preceded by a presence flag (0 = null, 1 = present)
    override fun writeToParcel(out: Parcel, flags: Int) {
        // Writes must follow exactly the order createFromParcel reads. Reordering either side
        // shifts every later read onto the wrong bytes.
        out.writeString(pointsExpiry)
        if (level == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            level.writeToParcel(out, flags)
        }
        if (badge == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            badge.writeToParcel(out, flags)
        }
        if (points == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            points.writeToParcel(out, flags)
        }
        if (share == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            share.writeToParcel(out, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RewardsSummary> {
        override fun createFromParcel(parcel: Parcel): RewardsSummary {
            // Reads mirror writeToParcel. A flag of 0 gives null and reads nothing more for that
            // field; any other value hands the parcel to that type's CREATOR. The share check is
            // written as != 0 but means the same.
            return RewardsSummary(
                parcel.readString(),
                if (parcel.readInt() == 0) null else Level.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Badge.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() == 0) null else Points.CREATOR.createFromParcel(parcel),
                if (parcel.readInt() != 0) Share.CREATOR.createFromParcel(parcel) else null
            )
        }

        /**
         * Returns an all-null array of the requested size for Parcelable array reads.
         */
        override fun newArray(size: Int): Array<RewardsSummary?> {
            return arrayOfNulls(size)
        }
    }
}
