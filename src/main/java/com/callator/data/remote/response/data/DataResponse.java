/*
 * Wraps an API response whose data field is an AuthToken, and parcels only that field. Fields
 * inherited from BaseResponse are not written by writeToParcel, so a parcelled copy carries just
 * the token.
 */
package com.callator.data.remote.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.callator.data.remote.response.BaseResponse;

public class DataResponse extends BaseResponse implements Parcelable {

    @SerializedName("data")
    private AuthToken data;

    public AuthToken getData() {
        return data;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // writeValue requires AuthToken to be a type Parcel can write, such as Parcelable or
        // Serializable; otherwise it throws at runtime.
        out.writeValue(data);
    }

    public static final Parcelable.Creator<DataResponse> CREATOR = new Parcelable.Creator<DataResponse>() {
        @Override
        public DataResponse createFromParcel(Parcel in) {
            return new DataResponse(in);
        }

        @Override
        public DataResponse[] newArray(int size) {
            return new DataResponse[size];
        }

    };

    private DataResponse(Parcel in) {
        this.data = ((AuthToken) in.readValue((AuthToken.class.getClassLoader())));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
