/*
 * Carries the page metadata of a paginated API response: Gson fills it from JSON, and as a
 * Parcelable it is rebuilt through CREATOR and the protected constructor. currentPage is a String
 * while lastPage and total are Integers.
 */
package com.callator.data.remote.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Pagination implements Parcelable {

    @SerializedName("last_page")
    private Integer lastPage;
    @SerializedName("total")
    private Integer total;
    @SerializedName("current_page")
    private String currentPage;

    public String getCurrentPage() {
        return currentPage;
    }

    public Integer getLastPage() {
        return lastPage;
    }

    public Integer getTotal() {
        return total;
    }

    /**
     * The write order here must match the read order in the Parcel constructor: lastPage, then
     * total, then currentPage. writeValue also accepts null Integers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(lastPage);
        dest.writeValue(total);
        dest.writeString(currentPage);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Parcelable.Creator<Pagination> CREATOR = new Parcelable.Creator<Pagination>() {
        @Override
        public Pagination createFromParcel(Parcel in) {
            return new Pagination(in);
        }

        @Override
        public Pagination[] newArray(int size) {
            return new Pagination[size];
        }

    };

    protected Pagination(Parcel in) {
        // readValue with Integer's class loader returns the boxed value or null written by
        // writeValue, so a missing lastPage or total survives the round trip.
        this.lastPage = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.total = ((Integer) in.readValue((Integer.class.getClassLoader())));
        this.currentPage = in.readString();
    }
}
