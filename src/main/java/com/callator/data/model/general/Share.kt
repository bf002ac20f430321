/*
 * Holds the share-screen settings that Gson reads from JSON and passes them between Android
 * components as a Parcelable. writeToParcel and createFromParcel must keep the same field order:
 * the flag as an int, then the message, then the URL.
 */
package com.callator.data.model.general

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Share(
        @SerializedName("show_share_screen")
        var showShareScreen: Boolean,
        @SerializedName("share_msg")
        var shareMsg: String,
        @SerializedName("share_url")
        var shareUrl: String
) : Parcelable {


    override fun describeContents(): Int {
     return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
       out?.let {
           // The flag is stored as 1 or 0, and createFromParcel turns any nonzero int back into
           // true.
           it.writeInt(if (showShareScreen) 1 else 0)
           it.writeString(shareMsg)
           it.writeString(shareUrl)
       }
    }

    companion object CREATOR : Parcelable.Creator<Share> {
        override fun createFromParcel(parcel: Parcel): Share {
            // The fields are read in write order, and each readString result is asserted non-null
            // with !!, which throws if a null string was read.
            return Share(
                parcel.run {
                    readInt() != 0
                },
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Share?> {
            return arrayOfNulls(size)
        }
    }
}
