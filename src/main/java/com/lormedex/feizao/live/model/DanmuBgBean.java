/*
 * Wraps a single string taken from the JSON key "default" and carries it through a Parcel.
 * LiveRoomInfoBean writes it as a nested Parcelable and reads it back with this class's loader.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 弹幕背景
 */
public class DanmuBgBean implements Parcelable {

    /**
     * default is a Java keyword, so the field is named defaultX and SerializedName keeps the JSON
     * key.
     */
    @SerializedName("default")
    public String defaultX;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.defaultX);
    }

    protected DanmuBgBean(Parcel in) {
        this.defaultX = in.readString();
    }

    public static final Parcelable.Creator<DanmuBgBean> CREATOR = new Parcelable.Creator<DanmuBgBean>() {
        @Override
        public DanmuBgBean createFromParcel(Parcel source) {
            return new DanmuBgBean(source);
        }

        @Override
        public DanmuBgBean[] newArray(int size) {
            return new DanmuBgBean[size];
        }
    };
}
