/*
 * Holds a use flag, an mpId and a path that Gson fills from the same-named JSON keys, and copies
 * all three through a Parcel.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LiveMiniAppBean implements Parcelable {

    @SerializedName("use")
    public boolean use;
    @SerializedName("mpId")
    public String mpId;
    @SerializedName("path")
    public String path;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // use goes first as a single byte. The constructor must read a byte first as well, or
        // every later string would be read from the wrong offset.
        dest.writeByte(this.use ? (byte) 1 : (byte) 0);
        dest.writeString(this.mpId);
        dest.writeString(this.path);
    }

    /**
     * The empty constructor leaves use false and both strings null until Gson or a caller fills
     * them.
     */
    public LiveMiniAppBean() {
    }

    protected LiveMiniAppBean(Parcel in) {
        this.use = in.readByte() != 0;
        this.mpId = in.readString();
        this.path = in.readString();
    }

    public static final Parcelable.Creator<LiveMiniAppBean> CREATOR = new Parcelable.Creator<LiveMiniAppBean>() {
        @Override
        public LiveMiniAppBean createFromParcel(Parcel source) {
            return new LiveMiniAppBean(source);
        }

        @Override
        public LiveMiniAppBean[] newArray(int size) {
            return new LiveMiniAppBean[size];
        }
    };
}
