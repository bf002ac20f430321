package com.callator.push

import android.os.Parcel
import android.os.Parcelable

/**
 * Value object representing a push notification payload.
 *
 * Implements [Parcelable] so it can be passed in
 * [android.content.Intent] extras.
 *
 * @property pushTitle              The notification title.
 * @property pushMessage            The notification message.
 * @property pushIcon               The notification icon.
 * @property pushDescription        The notification description.
 * @property pushImage              The notification image.
 * @property type                   The notification type.
 * @property id                     The payload identifier; `"0"` by default.
 * @property slug                   The target slug.
 * @property handle                 The target handle.
 * @property url                    The target URL.
 * @property redirectedFrom         Where the notification was redirected from.
 * @property queryParam             Query parameter for the target.
 * @property mixpanelUrlRedirection Mixpanel URL redirection value.
 */
data class PushModel(
    val pushTitle: String? = "",
    val pushMessage: String? = "",
    val pushIcon: String? = "",
    val pushDescription: String? = "",
    val pushImage: String? = "",
    val type: String? = "",
    val id: String? = "0",
    val slug: String? = "",
    val handle: String? = "",
    val url: String? = "",
    val redirectedFrom: String? = "",
    val queryParam: String? = "",
    val mixpanelUrlRedirection: String? = ""
) : Parcelable {

    /**
     * Zero because only strings are written, so no file descriptors are carried.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Serializes all fields into [out] in declaration order.
     *
     * The read order in `PushModelCreator.createFromParcel` **must** mirror
     * exactly this write order to avoid parcel corruption.
     *
     * @param out   The [Parcel] to write to.
     * @param flags Additional flags governing how the object is written; ignored.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        // writeString accepts null, so a null field round-trips as null rather than as its
        // constructor default ("" or "0").
        out.writeString(pushTitle)
        out.writeString(pushMessage)
        out.writeString(pushIcon)
        out.writeString(pushDescription)
        out.writeString(pushImage)
        out.writeString(type)
        out.writeString(id)
        out.writeString(slug)
        out.writeString(handle)
        out.writeString(url)
        out.writeString(redirectedFrom)
        out.writeString(queryParam)
        out.writeString(mixpanelUrlRedirection)
    }

    /**
     * Factory that reconstitutes [PushModel] instances from a [Parcel].
     *
     * Fields **must** be read in the same order they were written by
     * [writeToParcel].
     */
    private class PushModelCreator : Parcelable.Creator<PushModel> {
        /**
         * Arguments are positional and must match the write order exactly; a new field needs a
         * write and a read at the same position, or every later field shifts.
         */
        override fun createFromParcel(parcel: Parcel): PushModel = PushModel(
            parcel.readString(),  // pushTitle
            parcel.readString(),  // pushMessage
            parcel.readString(),  // pushIcon
            parcel.readString(),  // pushDescription
            parcel.readString(),  // pushImage
            parcel.readString(),  // type
            parcel.readString(),  // id
            parcel.readString(),  // slug
            parcel.readString(),  // handle
            parcel.readString(),  // url
            parcel.readString(),  // redirectedFrom
            parcel.readString(),  // queryParam
            parcel.readString()   // mixpanelUrlRedirection
        )

        /**
         * Entries start as null, as the Creator contract expects.
         */
        override fun newArray(size: Int): Array<PushModel?> = arrayOfNulls(size)
    }

    companion object {
        /**
         * The [Parcelable.Creator] used by the Android framework to
         * instantiate [PushModel] from a [Parcel].
         */
        @JvmField
        val CREATOR: Parcelable.Creator<PushModel> = PushModelCreator()
    }
}
