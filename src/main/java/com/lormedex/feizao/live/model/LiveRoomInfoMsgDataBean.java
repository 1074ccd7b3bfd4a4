/*
 * Carries a notice's text and link through a Parcel, so it can go wherever Android takes a
 * Parcelable.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One of a room's timed chat notices: its text and, when it has one, the link it opens.
 */
public class LiveRoomInfoMsgDataBean implements Parcelable {
    public String msg;
    public String url;

    public LiveRoomInfoMsgDataBean() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them, msg then url. Swapping the order on
     * one side alone would put each value into the other field.
     */
    protected LiveRoomInfoMsgDataBean(Parcel in) {
        msg = in.readString();
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msg);
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    /**
     * Android's Parcelable contract needs this static field to rebuild single instances and
     * arrays.
     */
    public static final Creator<LiveRoomInfoMsgDataBean> CREATOR = new Creator<LiveRoomInfoMsgDataBean>() {
        @Override
        public LiveRoomInfoMsgDataBean createFromParcel(Parcel in) {
            return new LiveRoomInfoMsgDataBean(in);
        }

        @Override
        public LiveRoomInfoMsgDataBean[] newArray(int size) {
            return new LiveRoomInfoMsgDataBean[size];
        }
    };
}
