/*
 * Parcelable wrapper around a single int uid. Its only constructor is the protected Parcel one, so
 * code outside the package and subclasses builds it through CREATOR.
 */
package com.lormedex.feizao.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用于接收onlineinfo接口
 */
public class LiveRoomOnlineInfoBean implements Parcelable {
   public int uid;

    protected LiveRoomOnlineInfoBean(Parcel in) {
        uid = in.readInt();
    }

    public static final Creator<LiveRoomOnlineInfoBean> CREATOR = new Creator<LiveRoomOnlineInfoBean>() {
        @Override
        public LiveRoomOnlineInfoBean createFromParcel(Parcel in) {
            return new LiveRoomOnlineInfoBean(in);
        }

        @Override
        public LiveRoomOnlineInfoBean[] newArray(int size) {
            return new LiveRoomOnlineInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This one int is the whole parcel and is read back by readInt in the constructor.
        dest.writeInt(uid);
    }
}
